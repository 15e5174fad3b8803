/*
 * Update strategy that inherits everything from AbstractEventUpdateStrategy unchanged.
 */
package com.cyderex.bpm.core.operations;

public class IntermediateThrowingMultipleUpdateStrategy extends
		AbstractEventUpdateStrategy {

}
