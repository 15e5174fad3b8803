/*
 * Builds a notification section with a mail checkbox and a composite message editor. Both are
 * bound to the attribute names and labels of the lane handler's mail notification properties, with
 * one external editor each. The message editor starts from DEFAULT_NOTIFICATION_MESSAGE and offers
 * two placeholder proposals. refresh reloads both items and locks them when the project is not
 * editable.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.LaneClipboardHandler;
import com.cyderex.bpm.ui.properties.items.CompositeMessagePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.NewBooleanPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class NotificationPropertySection extends AbstractBPMPropertySection {

	/**
	 * Placeholders take the form ${name}. This default uses taskName and processInstanceName,
	 * while the proposals added below are activityInstanceName and processInstanceName.
	 */
	public static final String DEFAULT_NOTIFICATION_MESSAGE = "New queued activity: ${taskName} in process ${processInstanceName}"; 
	
	private CompositeMessagePropertyItem notificationMessageItem;
	private NewBooleanPropertyItem mailItem;
	
	@Override
	public void createControls(Composite parent,
		TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		int externalEditorsCount = 1;
		this.mailItem = new NewBooleanPropertyItem(
				LaneClipboardHandler.MAIL_NOTIFICATION_PROPERTY.getAttributeName(),
				LaneClipboardHandler.MAIL_NOTIFICATION_PROPERTY.getLabel(), externalEditorsCount);
		this.mailItem.createControls(gridComposite, this);

		this.notificationMessageItem = new CompositeMessagePropertyItem(
				LaneClipboardHandler.MAIL_NOTIFICATION_MESSAGE_PROPERTY
					.getAttributeName(),
				LaneClipboardHandler.MAIL_NOTIFICATION_MESSAGE_PROPERTY
					.getLabel(),
				true,
				"com.cyderex.bpm.ui.NotificationMessageDialog",
				externalEditorsCount);
		this.notificationMessageItem.createControls(gridComposite, this);
		// The default and the proposals are applied only after createControls has built the item's
		// controls.
		this.notificationMessageItem.setDefaultValue(DEFAULT_NOTIFICATION_MESSAGE);
		this.notificationMessageItem.addProposal("activityInstanceName");
		this.notificationMessageItem.addProposal("processInstanceName");
	}
	
	protected void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, boolean isEditableProject,
			IMFRootElement rootElement, IProject[] referencedProjects) {
		
		
		this.mailItem.refresh(models, model, commonParent, null);
		this.notificationMessageItem.refresh(models, model, commonParent, null);
		// Both items are locked only after their values are reloaded, so a read-only project still
		// shows the current settings.
		if (!isEditableProject) {
			this.mailItem.setEditable(false);
			this.notificationMessageItem.setEditable(false);
		}
	}
}
