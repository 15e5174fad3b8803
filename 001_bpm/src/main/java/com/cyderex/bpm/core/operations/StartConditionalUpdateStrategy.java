package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for conditional start
 * events.
 */
public class StartConditionalUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
