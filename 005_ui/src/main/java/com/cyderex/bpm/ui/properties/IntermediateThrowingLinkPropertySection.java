/*
 * Shows the id, code, name and linked catching element of a link node in one grid, giving each
 * item three external editors. createControls builds the four items and must run before refresh.
 * refresh lets the parent refresh, reloads every item from the selection, then settles which
 * editors may change.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.IntermediateCatchingLinkItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class IntermediateThrowingLinkPropertySection extends
	AbstractBPMNodePropertySection {

	private IdPropertyItem idItem;

	private TextFieldPropertyItem nameItem;
	private TextFieldPropertyItem codeItem;

	private IntermediateCatchingLinkItem catchLinkItem;
	
	@Override
	public void createControls(Composite parent,
		TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		// Three external editors per item here, against one in the event and manual task sections.
		int externalEditorsCount = 3;

		this.idItem = new IdPropertyItem(externalEditorsCount);
		this.idItem.createControls(gridComposite, this);

		this.codeItem = new CodePropertyItem(externalEditorsCount);
		this.codeItem.createControls(gridComposite, this);
		
		this.nameItem = new NamePropertyItem(externalEditorsCount);
		this.nameItem.createControls(gridComposite, this);

		this.catchLinkItem = new IntermediateCatchingLinkItem(externalEditorsCount);
		this.catchLinkItem.createControls(gridComposite, this);
	}
	
	protected void refresh(List<IMFElement> models, IMFElement model,
		IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		super.refresh(models, model, null);
		this.idItem.refresh(models, model, commonParent, null);
		this.codeItem.refresh(models, model, commonParent, null);
		this.nameItem.refresh(models, model, commonParent, null);
		this.catchLinkItem.refresh(models, model, commonParent, null);
		// The link editor is made editable on every refresh before the project check. A section
		// reused after a read-only project therefore gets an editable link editor back when the
		// next project is editable.
		this.catchLinkItem.setEditable(true);
		
		// Code and name become read-only and the link editor uneditable only after all values are
		// loaded.
		if (!isEditableProject) {
			this.codeItem.setReadOnly(true);
			this.nameItem.setReadOnly(true);
			this.catchLinkItem.setEditable(false);
		}

	}
}
