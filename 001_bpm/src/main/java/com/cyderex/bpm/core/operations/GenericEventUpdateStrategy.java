package com.cyderex.bpm.core.operations;

public class GenericEventUpdateStrategy extends AbstractBPMNodeUpdateStrategy {
	
}
