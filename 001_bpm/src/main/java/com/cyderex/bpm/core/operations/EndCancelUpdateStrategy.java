/*
 * Event update strategy that inherits every behaviour unchanged, adding no overrides.
 */
package com.cyderex.bpm.core.operations;

public class EndCancelUpdateStrategy extends AbstractEventUpdateStrategy {

}
