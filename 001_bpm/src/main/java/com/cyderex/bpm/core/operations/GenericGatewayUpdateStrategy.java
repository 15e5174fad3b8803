/*
 * Gateway update strategy that relies entirely on the inherited gateway update behaviour.
 */
package com.cyderex.bpm.core.operations;

public class GenericGatewayUpdateStrategy<T> extends AbstractGatewayUpdateStrategy {
	
}
