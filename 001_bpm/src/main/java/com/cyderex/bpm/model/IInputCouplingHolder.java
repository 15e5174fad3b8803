/*
 * Marks a model element that exposes its list of input couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IInputCouplingHolder extends IMFElement, ICouplingHolder {

	List<IInputCoupling> getInputCouplingList();
	
}
