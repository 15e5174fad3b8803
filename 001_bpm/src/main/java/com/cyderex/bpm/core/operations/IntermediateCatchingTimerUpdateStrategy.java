/*
 * Takes all of its update behaviour from AbstractEventUpdateStrategy and declares nothing itself.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateCatchingTimerUpdateStrategy extends AbstractEventUpdateStrategy {

}
