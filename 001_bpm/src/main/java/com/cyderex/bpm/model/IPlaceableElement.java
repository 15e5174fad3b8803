/*
 * Marker type with no members, adding nothing to IMFElement and IBPMElement.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IPlaceableElement extends IMFElement, IBPMElement {

}
