/*
 * End event that holds a signal reference, stored as EndSignal.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndSignal extends IMFElement, IGenericEndEvent, IEndSignalRefHolder {

	public final static String QUALIFIED_NAME = "EndSignal";

}
