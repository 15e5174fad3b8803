/*
 * Adds one combo for a lane's social role type, filled from the handler's shared list of social
 * role types, with no external editors. On each refresh the combo is reloaded and re-enabled, and
 * editing is turned off only when the project is not editable.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.LaneClipboardHandler;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class LaneSocialPropertySection extends AbstractBPMPropertySection {

	private ComboPropertyItem socialRoleTypeItem;
	
	
	@Override
	public void createControls(Composite parent,
		TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		// Zero here, unlike the lane item sections, which reserve three external editor slots per
		// item.
		int externalEditorsCount = 0;
		
		this.socialRoleTypeItem = new ComboPropertyItem("socialRoleType",
				"Role Type", externalEditorsCount, true);
		this.socialRoleTypeItem.createControls(gridComposite, this);
		// The role list is passed with three empty strings as the remaining arguments.
		this.socialRoleTypeItem.setItems(LaneClipboardHandler.SOCIAL_ROLE_TYPES, "", "", "");
	}
	
	protected void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, boolean isEditableProject,
			IMFRootElement rootElement, IProject[] referencedProjects) {
		
		this.socialRoleTypeItem.refresh(models, model, commonParent, null);
		// Enabled on every refresh, so the combo is usable even if something disabled it earlier;
		// the editable flag is handled separately below.
		this.socialRoleTypeItem.setEnabled(true);
		if (!isEditableProject) {
			this.socialRoleTypeItem.setEditable(false);
		}
	}
	
}
