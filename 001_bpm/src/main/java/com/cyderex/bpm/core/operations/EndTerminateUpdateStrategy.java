/*
 * Inherits every update behaviour from the shared event strategy.
 */
package com.cyderex.bpm.core.operations;

public class EndTerminateUpdateStrategy extends AbstractEventUpdateStrategy {

}
