/*
 * Takes all of its update behaviour from AbstractEventUpdateStrategy and adds no members of its
 * own.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateCatchingSignalUpdateStrategy extends AbstractEventUpdateStrategy {

}
