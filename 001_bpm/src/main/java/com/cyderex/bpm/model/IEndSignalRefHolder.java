/*
 * Signal reference holder that can also carry input couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEndSignalRefHolder
		extends
			IMFElement,
			ISignalRefHolder,
			IInputCouplingHolder {

}
