/*
 * Inherits all of its update handling from the shared event strategy.
 */
package com.cyderex.bpm.core.operations;

public class EndEventUpdateStrategy extends AbstractEventUpdateStrategy {
}
