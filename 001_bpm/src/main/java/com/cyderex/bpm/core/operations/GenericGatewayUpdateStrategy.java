package com.cyderex.bpm.core.operations;

public class GenericGatewayUpdateStrategy extends AbstractGatewayUpdateStrategy {
	
}
