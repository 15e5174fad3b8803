/*
 * Merges the framework connection contract with BPM element access and adds nothing else.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFConnection;
import com.cyderex.commons.mf.IMFElement;

public interface IBPMConnection extends IMFElement, IBPMElement, IMFConnection {
	
}
