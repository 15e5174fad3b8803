package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFRootElement;

/**
 * BPM {@link EmbeddedProcessProject} interface.
 */
public interface IEmbeddedProcessProject extends IMFRootElement,
		IEmbeddedProcess {

}
