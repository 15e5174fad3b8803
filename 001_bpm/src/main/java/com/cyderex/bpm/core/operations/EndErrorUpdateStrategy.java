/*
 * Takes every update behaviour unchanged from the shared event update strategy.
 */
package com.cyderex.bpm.core.operations;

public class EndErrorUpdateStrategy extends AbstractEventUpdateStrategy {
}
