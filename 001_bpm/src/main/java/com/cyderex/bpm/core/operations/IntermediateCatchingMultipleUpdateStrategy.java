/*
 * Declares no members, so every update behavior comes from AbstractEventUpdateStrategy.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateCatchingMultipleUpdateStrategy extends AbstractEventUpdateStrategy {

}
