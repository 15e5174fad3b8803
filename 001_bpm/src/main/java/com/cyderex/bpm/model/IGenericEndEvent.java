/*
 * Event that can be a flow connector target; the shared supertype of the end event kinds.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IGenericEndEvent extends IMFElement, IEvent, ITargetFlowConnector {

}
