/*
 * Exposes a process's Parameters container and, separately, the parameters inside it.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link Process} interface.
 */
public interface IProcess extends IMFElement, IBPMElement {

	IParameters getParameters();

	List<IParameter> getParameterList();

}
