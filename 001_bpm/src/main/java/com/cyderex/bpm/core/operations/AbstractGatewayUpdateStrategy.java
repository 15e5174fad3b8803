/*
 * Gateways take their node deletion behaviour unchanged from the BPM node strategy.
 */
package com.cyderex.bpm.core.operations;

public abstract class AbstractGatewayUpdateStrategy extends AbstractBPMNodeUpdateStrategy {

}
