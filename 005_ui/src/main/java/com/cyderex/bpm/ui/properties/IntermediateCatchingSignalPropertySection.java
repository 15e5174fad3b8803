/*
 * Adds an interrupting flag to the shared signal property section for intermediate catching signal
 * nodes, and configures the base with CouplingType.OUTPUT. fillGridComposite appends the flag
 * after whatever the superclass places in the grid. refresh lets the superclass update its own
 * items first, then refreshes the flag. The flag is enabled only under an IAssociatedEventsHolder
 * common parent and made non-editable in a non-editable project.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.NewBooleanPropertyItem;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class IntermediateCatchingSignalPropertySection extends AbstractSignalPropertySection {

	public IntermediateCatchingSignalPropertySection() {
		super(CouplingType.OUTPUT);
	}
	private NewBooleanPropertyItem interruptingPropertyItem;

	@Override
	protected void fillGridComposite(Composite gridComposite,
			int externalEditorsCount) {
		super.fillGridComposite(gridComposite, externalEditorsCount);
		this.interruptingPropertyItem = new NewBooleanPropertyItem(
				AbstractBPMClipboardHandler.INTERRUPTING_PROPERTY,
				externalEditorsCount);
		interruptingPropertyItem.createControls(gridComposite, this);
	}
	
	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// Unlike the other catching sections, this one forwards all six arguments to the
		// superclass refresh.
		super.refresh(models, model, commonParent, isEditableProject,rootElement, referencedProjects);
		interruptingPropertyItem.refresh(models, model, commonParent, null);
		interruptingPropertyItem
				.setEnabled(commonParent instanceof IAssociatedEventsHolder);
		if (!isEditableProject) {

			interruptingPropertyItem.setEditable(false);
		}
	}
}
