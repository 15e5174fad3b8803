/*
 * Builds and refreshes the property-sheet controls for a conditional intermediate catching node.
 * createControls stacks id, code, name, instance name, polling frequency, a conditional-event
 * action definition and an interrupting flag into one grid composite. refresh then pushes the
 * current selection into each of those items. The item fields are assigned only in createControls,
 * so refresh relies on it having run first. Each refresh enables the interrupting flag only when
 * the common parent is an IAssociatedEventsHolder, and locks the editable items when the project
 * is not editable.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.IntegerPropertyItem;
import com.cyderex.commons.mf.ui.properties.NewBooleanPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class IntermediateCatchingConditionalPropertySection extends
AbstractBPMNodePropertySection {
	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;
	private InstanceNamePropertyItem instanceNameItem;
	private IntegerPropertyItem pollingFrequencyItem;
	private ComboPropertyItem rollbackPolicyItem;
	private ActionDefinitionPropertyItem conditionalEventActionDefinitionPropertyItem;
	private NewBooleanPropertyItem interruptingPropertyItem;
	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		// Every item in this section receives the same count, 3, as its externalEditorsCount. The
		// Message, Multiple and Timer sections pass 1 here, and the Error and Link sections pass
		// 0.
		int externalEditorsCount = 3;		
		this.idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		this.codeItem = new CodePropertyItem(externalEditorsCount);
		codeItem.createControls(gridComposite, this);
		this.nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);

		this.instanceNameItem = new InstanceNamePropertyItem(
				externalEditorsCount);
		instanceNameItem.createControls(gridComposite, this);

		this.pollingFrequencyItem = new IntegerPropertyItem(
				AbstractBPMClipboardHandler.POLLING_FREQUENCY_PROPERTY, false,
				externalEditorsCount);
		pollingFrequencyItem.createControls(gridComposite, this);

		// The attribute name and label both come from the shared
		// CONDITIONAL_EVENT_ACTION_DEFINITION descriptor, so changing that descriptor changes this
		// row too; the literal "bpmConditionalEvent" is passed through as given.
		this.conditionalEventActionDefinitionPropertyItem = new ActionDefinitionPropertyItem(
				AbstractBPMClipboardHandler.CONDITIONAL_EVENT_ACTION_DEFINITION
						.getAttributeName(),
				AbstractBPMClipboardHandler.CONDITIONAL_EVENT_ACTION_DEFINITION
				.getLabel(),
				"bpmConditionalEvent",
				externalEditorsCount);
		conditionalEventActionDefinitionPropertyItem
				.createControls(gridComposite, this);

		this.interruptingPropertyItem = new NewBooleanPropertyItem(
				AbstractBPMClipboardHandler.INTERRUPTING_PROPERTY,
				externalEditorsCount);
		interruptingPropertyItem.createControls(gridComposite, this);

	}


	protected void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// The superclass gets only the selection list and the model, with null as its third
		// argument, and each item below gets null as its fourth; the project flag, root element
		// and referenced projects are not forwarded.
		super.refresh(models, model, null);
		idItem.refresh(models, model, commonParent, null);
		codeItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		instanceNameItem.refresh(models, model, commonParent, null);
		pollingFrequencyItem.refresh(models, model, commonParent, null);
		conditionalEventActionDefinitionPropertyItem.refresh(models, model,
				commonParent, null);
		interruptingPropertyItem.refresh(models, model, commonParent, null);
		// A null commonParent fails the instanceof test, so with no common parent the interrupting
		// flag stays disabled even in an editable project.
		interruptingPropertyItem
				.setEnabled(commonParent instanceof IAssociatedEventsHolder);
		// Text-field items are locked with setReadOnly, while the instance-name, action-definition
		// and boolean items use setEditable(false); the id item is not touched in either case.
		if (!isEditableProject) {
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
			pollingFrequencyItem.setReadOnly(true);
			instanceNameItem.setEditable(false);
			conditionalEventActionDefinitionPropertyItem.setEditable(false);
			interruptingPropertyItem.setEditable(false);
		}
	}
}
