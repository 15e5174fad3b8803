/*
 * Node that can be both the source and the target of flow connectors.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IGateway extends IMFElement, IBPMNode, ISourceFlowConnector, ITargetFlowConnector {

}
