/*
 * Update strategy for user task nodes that adds nothing to its base.
 */
package com.cyderex.bpm.core.operations;

public class UserTaskUpdateStrategy extends AbstractBPMNodeUpdateStrategy {

}
