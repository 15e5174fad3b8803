/*
 * Load processor registered under the "bpm" identifier whose processing step leaves the loaded
 * root element untouched.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.model.AbstractMFLoadProcessor;

import org.eclipse.core.resources.IProject;

public class BPMLoadProcessor extends AbstractMFLoadProcessor {

	public BPMLoadProcessor() {
		super( "bpm" );
	}

	@Override
	public void process(IMFRootElement rootElem, IProject project)
			throws MFException {
	}
}
