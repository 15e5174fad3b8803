/*
 * Uses the shared event update strategy with no changes.
 */
package com.cyderex.bpm.core.operations;

public class EndSignalUpdateStrategy extends AbstractEventUpdateStrategy {

}
