/*
 * Builds and refreshes a minimal property sheet for a link intermediate catching node, holding
 * only id, code and name items, each created with an external editor count of 0 in one grid
 * composite. refresh passes the selection to the superclass and to the three items. In a
 * non-editable project it makes code and name read-only; the id item is never locked here.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class IntermediateCatchingLinkPropertySection extends
		AbstractBPMNodePropertySection {

	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		int externalEditorsCount = 0;
		this.idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		this.codeItem = new CodePropertyItem(externalEditorsCount);
		codeItem.createControls(gridComposite, this);
		this.nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
	}

	protected void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// As in the other catching sections, the superclass gets null as its third argument and
		// each item gets null as its fourth.
		super.refresh(models, model, null);
		idItem.refresh(models, model, commonParent, null);
		codeItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		if (!isEditableProject) {
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
		}
	}
}
