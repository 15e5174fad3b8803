package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for plain start events.
 */
public class StartEventUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
