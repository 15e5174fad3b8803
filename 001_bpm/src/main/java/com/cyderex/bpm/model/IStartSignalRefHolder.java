/*
 * Joins the signal attribute name with a list of output couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IStartSignalRefHolder extends IMFElement, ISignalRefHolder, IOutputCouplingHolder {
}
