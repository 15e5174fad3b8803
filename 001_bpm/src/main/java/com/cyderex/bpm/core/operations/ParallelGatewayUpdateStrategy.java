/*
 * Update strategy that takes all its behaviour from AbstractGatewayUpdateStrategy.
 */
package com.cyderex.bpm.core.operations;

public class ParallelGatewayUpdateStrategy extends AbstractGatewayUpdateStrategy {
}
