/*
 * Lists the two coupling kinds. Each one pairs a qualified element name, a model interface and a
 * display label.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;

public enum CouplingType {
	INPUT("InputCoupling", IInputCoupling.class, "Input Binding"), 
	OUTPUT("OutputCoupling", IOutputCoupling.class, "Output Binding");
	
	/**
	 * The qualified name is "InputCoupling" or "OutputCoupling", which matches its interface.
	 */
	public final String qName;
	public final Class<? extends IBPMElement> publicType;
	public final String label;

	private CouplingType(String qName, Class<? extends IBPMElement> publicType,
			String label) {
		this.qName = qName;
		this.publicType = publicType;
		this.label = label;
	}
}
