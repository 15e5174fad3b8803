/*
 * Event update strategy that relies entirely on the inherited BPM node update behaviour.
 */
package com.cyderex.bpm.core.operations;

public class GenericEventUpdateStrategy<T> extends AbstractBPMNodeUpdateStrategy {
	
}
