/*
 * Common base for BPM update strategies that takes every default from IMFUpdateStrategy.Stub,
 * typed to IMFElement.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

public abstract class AbstractBPMUpdateStrategy extends IMFUpdateStrategy.Stub<IMFElement> {

}
