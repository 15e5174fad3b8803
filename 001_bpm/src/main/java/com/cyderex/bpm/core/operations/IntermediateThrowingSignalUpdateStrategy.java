package com.cyderex.bpm.core.operations;

/**
 * Adds nothing; all update behaviour comes from AbstractEventUpdateStrategy.
 */
public class IntermediateThrowingSignalUpdateStrategy extends AbstractEventUpdateStrategy {
}
