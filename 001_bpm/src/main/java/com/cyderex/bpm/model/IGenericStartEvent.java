/*
 * Event that can be the source of flow connectors; it adds no members.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IGenericStartEvent extends IMFElement, IEvent, ISourceFlowConnector {

}
