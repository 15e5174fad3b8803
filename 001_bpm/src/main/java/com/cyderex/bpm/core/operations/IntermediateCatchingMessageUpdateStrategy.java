package com.cyderex.bpm.core.operations;

/**
 * Every update rule comes from AbstractEventUpdateStrategy.
 */
public class IntermediateCatchingMessageUpdateStrategy extends AbstractEventUpdateStrategy {
  // Nothing to do here
}
