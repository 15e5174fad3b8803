/*
 * All update handling comes unchanged from the shared event strategy.
 */
package com.cyderex.bpm.core.operations;

public class EndMultipleUpdateStrategy extends AbstractEventUpdateStrategy {

}
