/*
 * Builds and refreshes a property section with id, code, name, instance name and an execution
 * combo, all stacked in one grid composite. createControls must run before refresh, because
 * refresh dereferences the item fields that createControls assigns. refresh first lets the parent
 * section refresh, then reloads each item from the current selection. When the project is not
 * editable, it locks the code, name, execution and instance name editors after their values are
 * loaded, while the id item is only refreshed.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class IntermediateThrowingEventPropertySection extends
        AbstractBPMNodePropertySection {

	/**
	 * Kept parallel to EXECUTION_LABELS: index 0 pairs the service execution value with its label
	 * and index 1 the manual one. Both arrays go together to the combo's setItems, so their
	 * lengths and order must stay in step.
	 */
	public static final String[] EXECUTION_VALUES = new String[] {
			ExecutionMode.SERVICE_EXECUTION, ExecutionMode.MANUAL_EXECUTION };

	public static final String[] EXECUTION_LABELS = new String[] {
			ExecutionMode.SERVICE_EXECUTION_LABEL,
			ExecutionMode.MANUAL_EXECUTION_LABEL };

	private IdPropertyItem idItem;

	private TextFieldPropertyItem codeItem;

	private TextFieldPropertyItem nameItem;

	private ComboPropertyItem executionItem;

	private InstanceNamePropertyItem instanceNameItem;
	
	private ComboPropertyItem rollbackPolicyItem;

	private ActionDefinitionPropertyItem actionDefinitionPropertyItem;

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
		// Every item in this section gets the same count of one, passed straight to each item's
		// constructor.
		int externalEditorsCount = 1;

		this.idItem = new IdPropertyItem(externalEditorsCount);
		this.idItem.createControls(gridComposite, this);

		this.codeItem = new CodePropertyItem(externalEditorsCount);
		this.codeItem.createControls(gridComposite, this);

		this.nameItem = new NamePropertyItem(externalEditorsCount);
		this.nameItem.createControls(gridComposite, this);

		this.instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
		this.instanceNameItem.createControls(gridComposite, this);

		this.executionItem = new ComboPropertyItem("execution", "Execution",
				externalEditorsCount, false);
		this.executionItem.createControls(gridComposite, this);
		// Loads the two value/label pairs into the combo. The user-execution constants are passed
		// as the extra arguments and are not among the two listed choices.
		this.executionItem.setItems(EXECUTION_VALUES, EXECUTION_LABELS,
				ExecutionMode.USER_EXECUTION, ExecutionMode.USER_EXECUTION,
				ExecutionMode.USER_EXECUTION_LABEL);

	}

	protected void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// The parent refresh runs first with only the selection and the single model, before any
		// section-specific item reloads.
		super.refresh(models, model, null);
		this.idItem.refresh(models, model, commonParent, null);
		this.codeItem.refresh(models, model, commonParent, null);
		this.nameItem.refresh(models, model, commonParent, null);
		this.executionItem.refresh(models, model, commonParent, null);
		instanceNameItem.refresh(models, model, commonParent, null);

		// Locking happens after every item has been refreshed, so a non-editable project still
		// shows the current values.
		if (!isEditableProject) {
			this.codeItem.setReadOnly(true);
			this.nameItem.setReadOnly(true);
			this.executionItem.setEditable(false);
			// the rollback policy item is never created by createControls
			if (this.rollbackPolicyItem != null) {
				this.rollbackPolicyItem.setEditable(false);
			}
			this.instanceNameItem.setEditable(false);
		}

	}

}
