/*
 * Command that adds an IProperty under the parent from the inherited computeParent. It may run
 * only when that parent is a BPM element that is not itself a property, text annotation, comment,
 * analyst notes or project documentation.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMComment;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;

public class AddPropertyCommand extends
		AbstractAddBPMElementCommand {

	public AddPropertyCommand(String modelId) {
		super(IProperty.class, modelId);
	}

	@Override
	public final boolean canExecute() {
		IMFElement parent = computeParent();
		return parent instanceof IBPMElement
				&& !(parent instanceof IProperty)
				&& !(parent instanceof ITextAnnotation)
				&& !(parent instanceof IBPMComment)
				&& !(parent instanceof IAnalystNotes)
				&& !(parent instanceof IProjectDocumentation);

	}

}
