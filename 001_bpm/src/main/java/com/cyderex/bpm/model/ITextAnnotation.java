/*
 * Placeable annotation element; adds only a QUALIFIED_NAME to its parents.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ITextAnnotation extends IMFElement, IBPMElement,
		IPlaceableElement {
	String QUALIFIED_NAME = "TextAnnotation";
}
