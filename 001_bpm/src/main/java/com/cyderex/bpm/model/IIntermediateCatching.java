/*
 * Combines IEvent with ISourceFlowConnector, so catching elements expose outgoing flow connectors.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateCatching extends IMFElement, IEvent,
		ISourceFlowConnector {

}
