/*
 * Marks a model element that exposes its list of output couplings.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IOutputCouplingHolder extends IMFElement, ICouplingHolder {

	List<IOutputCoupling> getOutputCouplingList();
	
}
