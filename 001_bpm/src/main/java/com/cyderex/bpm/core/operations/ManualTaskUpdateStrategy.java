/*
 * Manual task update strategy that relies entirely on the inherited BPM node update behaviour.
 */
package com.cyderex.bpm.core.operations;

public class ManualTaskUpdateStrategy extends AbstractBPMNodeUpdateStrategy {
	
}
