/*
 * Combines IEvent with both the outgoing and the incoming flow connector lists.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowing extends IMFElement, IEvent,
		ISourceFlowConnector, ITargetFlowConnector {

}
