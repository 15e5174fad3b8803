/*
 * Marker supertype for elements that hold couplings; it declares no members.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ICouplingHolder extends IMFElement, IBPMElement {

}
