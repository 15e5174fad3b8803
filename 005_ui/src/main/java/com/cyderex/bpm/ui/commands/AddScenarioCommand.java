/*
 * Command that adds an IScenario at the root of the model rather than under the selected element.
 * computeParent climbs from the inherited parent to its root, and canExecute requires that root to
 * be a project. An optional preferred name is written onto the new element after the inherited
 * filling.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

public final class AddScenarioCommand extends
		AbstractAddBPMElementCommand {

	private String preferredName;

	public AddScenarioCommand(final String modelId) {
		super(IScenario.class, modelId);
	}

	public void setPreferredName(final String preferredName) {
		this.preferredName = preferredName;
	}

	@Override
	protected IMFElement computeParent() {
		IMFElement parent = super.computeParent();
		// Null is passed through when no parent was found, so canExecute then returns false.
		return parent != null ? parent.getRootElement() : null;
	}

	@Override
	public final boolean canExecute() {
		IMFElement parent = computeParent();
		return parent instanceof IBPMProject;
	}

	@Override
	protected void fillNewElement(final IMFElement newElement,
			final IMFElement parent) {
		super.fillNewElement(newElement, parent);
		if (preferredName != null)
			((MFElement) newElement).setAttribute("name", preferredName);
	}

}
