package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for timer start events.
 */
public class StartTimerUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
