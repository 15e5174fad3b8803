/*
 * Command that adds an ITextAnnotation through the lane-child base. After the inherited filling
 * has run, it calls setAttribute with null for the name attribute.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;

public class AddTextAnnotationCommand extends AbstractAddLaneChildCommand {

	public AddTextAnnotationCommand(String modelId) {
		super(ITextAnnotation.class, modelId);
	}

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
		setAttribute(newElement, "name", null);
	}

}
