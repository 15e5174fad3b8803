package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for multiple start events.
 */
public class StartMultipleUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
