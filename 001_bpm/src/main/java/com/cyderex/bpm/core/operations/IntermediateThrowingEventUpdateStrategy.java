/*
 * Takes all of its update behaviour from AbstractEventUpdateStrategy and adds no members.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateThrowingEventUpdateStrategy extends AbstractEventUpdateStrategy {

}
