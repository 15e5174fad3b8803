/*
 * Node holding associated events that can be both source and target of flow connectors.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAbstractTask extends IMFElement, IAssociatedEventsHolder, ISourceFlowConnector, ITargetFlowConnector {
}
