/*
 * Adds no overrides; all update behaviour comes from the inherited event strategy.
 */
package com.cyderex.bpm.core.operations;

public class EndCompensationUpdateStrategy extends AbstractEventUpdateStrategy {

}
