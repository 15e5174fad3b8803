/*
 * Lays out id, code, name and instance name editors in one grid, each with one external editor,
 * and refreshes them from the selection after the parent's refresh. For a non-editable project,
 * code and name become read-only and the instance name uneditable, while the id is only reloaded.
 * The class is final, so this layout cannot be extended by subclassing.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public final class ManualTaskPropertySection extends
	AbstractTaskPropertySection {

	private IdPropertyItem idItem;

	private TextFieldPropertyItem nameItem;
	private TextFieldPropertyItem codeItem;

	private InstanceNamePropertyItem instanceNameItem;

	@Override
	public void createControls(Composite parent,
		TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		// One external editor per item, the same count as in the event section.
		int externalEditorsCount = 1;

		this.idItem = new IdPropertyItem(externalEditorsCount);
		this.idItem.createControls(gridComposite, this);

		this.codeItem = new CodePropertyItem(externalEditorsCount);
		this.codeItem.createControls(gridComposite, this);
		
		this.nameItem = new NamePropertyItem(externalEditorsCount);
		this.nameItem.createControls(gridComposite, this);

		this.instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
		this.instanceNameItem.createControls(gridComposite, this);
	}

	protected void refresh(List<IMFElement> models, IMFElement model,
		IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		super.refresh(models, model, null);
		this.idItem.refresh(models, model, commonParent, null);
		this.codeItem.refresh(models, model, commonParent, null);
		this.nameItem.refresh(models, model, commonParent, null);
		this.instanceNameItem.refresh(models, model, commonParent, null);

		// Applied after all four items are refreshed, so locked editors still display the loaded
		// values.
		if (!isEditableProject) {
			this.codeItem.setReadOnly(true);
			this.nameItem.setReadOnly(true);
			this.instanceNameItem.setEditable(false);
		}
	}
}
