/*
 * Gateway update strategy that adds nothing to its abstract base.
 */
package com.cyderex.bpm.core.operations;

public class ComplexGatewayUpdateStrategy extends AbstractGatewayUpdateStrategy {

}
