package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for message start events.
 */
public class StartMessageUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
