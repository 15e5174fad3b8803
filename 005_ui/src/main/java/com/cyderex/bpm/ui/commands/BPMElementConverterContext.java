/*
 * Converter context for BPM elements that passes its arguments straight to
 * MFElementConverterContext. newType is cast to the raw Class type so the super constructor
 * accepts the wildcard.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.MFElementConverterContext;

public class BPMElementConverterContext extends MFElementConverterContext {

	public BPMElementConverterContext(
			IMFElement oldElement, Class<? extends IMFElement> newType,
			MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
		super(oldElement, (Class) newType, connectionsRetriever);
	}

}
