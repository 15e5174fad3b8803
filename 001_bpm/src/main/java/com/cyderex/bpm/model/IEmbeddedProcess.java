/*
 * Combines a node container with a process, repeating the process's parameter accessors.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link EmbeddedProcess} interface.
 */
public interface IEmbeddedProcess extends IMFElement, IBPMNodesContainer,
		IProcess {

	IParameters getParameters();

	List<IParameter> getParameterList();

}
