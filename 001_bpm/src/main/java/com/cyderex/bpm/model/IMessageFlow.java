package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

/**
 * BPM {@link MessageFlow} interface.
 */
public interface IMessageFlow extends IMFElement,
		IBPMElement {

	/**
	 * Typed only as IBPMElement, so callers must check the concrete kind.
	 */
	IBPMElement getTarget();

}
