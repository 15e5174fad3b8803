/*
 * Abstract base for event update strategies that adds nothing to its parent.
 */
package com.cyderex.bpm.core.operations;

public abstract class AbstractEventUpdateStrategy extends AbstractBPMNodeUpdateStrategy {

}
