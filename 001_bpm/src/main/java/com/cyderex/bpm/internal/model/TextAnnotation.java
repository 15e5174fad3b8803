/*
 * Text annotation model element: a placeable element that adds nothing beyond its QName and public
 * interface type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.ITextAnnotation;

import org.dom4j.Element;
import org.dom4j.QName;

public final class TextAnnotation extends PlaceableElement implements ITextAnnotation {

	public static final QName QNAME = getQName("TextAnnotation");
	private static final Class<ITextAnnotation> PUBLIC_TYPE = ITextAnnotation.class;

	public TextAnnotation(Element elem, String modelId) {
		super(elem, modelId);
	}

	@Override
	public final Class<ITextAnnotation> getPublicType() {
		return PUBLIC_TYPE;
	}
}
