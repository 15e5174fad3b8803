/*
 * Takes all of its update behaviour from AbstractEventUpdateStrategy and adds no members.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateThrowingLinkUpdateStrategy extends AbstractEventUpdateStrategy {

}
