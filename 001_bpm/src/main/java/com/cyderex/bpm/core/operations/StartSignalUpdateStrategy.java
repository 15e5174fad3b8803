package com.cyderex.bpm.core.operations;

/**
 * Adds nothing to AbstractEventUpdateStrategy; a distinct strategy type for signal start events.
 */
public class StartSignalUpdateStrategy extends AbstractEventUpdateStrategy {
	// nothing to do
}
