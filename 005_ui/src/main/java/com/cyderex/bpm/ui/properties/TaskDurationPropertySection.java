/*
 * Builds and refreshes a section of eight text fields for a node's processing time and wait time,
 * each split into days, hours, minutes and seconds. createControls places a labelled separator
 * before each group of four fields in one grid. refresh loads each field from the selected model,
 * enables all of them, and makes them read-only when the project cannot be edited. refresh depends
 * on createControls having created the fields.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.SeparatorPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class TaskDurationPropertySection extends
		AbstractBPMNodePropertySection {

	private TextFieldPropertyItem processingTimeDays;
	private TextFieldPropertyItem processingTimeHours;
	private TextFieldPropertyItem processingTimeMinutes;
	private TextFieldPropertyItem processingTimeSeconds;
	private TextFieldPropertyItem waitTimeDays;
	private TextFieldPropertyItem waitTimeHours;
	private TextFieldPropertyItem waitTimeMinutes;
	private TextFieldPropertyItem waitTimeSeconds;	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
		// None of the fields here has external editors, unlike the node sections, which pass 1 or
		// 3.
		int externalEditorsCount = 0;
		// The separator is created and placed without keeping a reference, because refresh never
		// needs to update it.
		new SeparatorPropertyItem("Processing Time").createControls(gridComposite, this);
		// Each field is bound to its own attribute named by the first argument, with its label as
		// the second. The section does no conversion between units, so 90 entered in Minutes stays
		// 90 minutes rather than becoming 1 hour and 30 minutes.
		processingTimeDays = new TextFieldPropertyItem("processingTimeDays","Days",false,externalEditorsCount);
		processingTimeDays.createControls(gridComposite, this);
		processingTimeHours =  new TextFieldPropertyItem("processingTimeHours","Hours",false,externalEditorsCount);
		processingTimeHours.createControls(gridComposite, this);		
		processingTimeMinutes =  new TextFieldPropertyItem("processingTimeMinutes","Minutes",false,externalEditorsCount);
		processingTimeMinutes.createControls(gridComposite, this);
		processingTimeSeconds = new TextFieldPropertyItem("processingTimeSeconds","Seconds",false,externalEditorsCount);		
		processingTimeSeconds.createControls(gridComposite, this);
		new SeparatorPropertyItem("Wait Time").createControls(gridComposite, this);
		// The wait-time fields mirror the processing-time fields, but bind to the waitTime
		// attributes.
		waitTimeDays = new TextFieldPropertyItem("waitTimeDays","Days",false,externalEditorsCount);
		waitTimeDays.createControls(gridComposite, this);
		waitTimeHours = new TextFieldPropertyItem("waitTimeHours","Hours",false,externalEditorsCount);
		waitTimeHours.createControls(gridComposite, this);
		waitTimeMinutes = new TextFieldPropertyItem("waitTimeMinutes","Minutes",false,externalEditorsCount);
		waitTimeMinutes.createControls(gridComposite, this);
		waitTimeSeconds = new TextFieldPropertyItem("waitTimeSeconds","Seconds",false,externalEditorsCount);
		waitTimeSeconds.createControls(gridComposite, this);
	}
	
	
	protected void refresh(
			List<IMFElement> models,
			IMFElement model,
			IMFElement commonParent,
			boolean isEditableProject,
			IMFRootElement rootElement,
			IProject[] referencedProjects) {
		super.refresh(models, model, null);
		processingTimeDays.refresh(models, model, commonParent, null);
		processingTimeHours.refresh(models, model, commonParent, null);
		processingTimeMinutes.refresh(models, model, commonParent, null);
		processingTimeSeconds.refresh(models, model, commonParent, null);
		waitTimeDays.refresh(models, model, commonParent, null);
		waitTimeHours.refresh(models, model, commonParent, null);
		waitTimeMinutes.refresh(models, model, commonParent, null);
		waitTimeSeconds.refresh(models, model, commonParent, null);
		// All eight fields are enabled on every refresh, after their values are loaded, so the
		// enabled state set by an earlier selection does not carry over.
		processingTimeDays.setEnabled(true);
		processingTimeHours.setEnabled(true);
		processingTimeMinutes.setEnabled(true);
		processingTimeSeconds.setEnabled(true);
		waitTimeDays.setEnabled(true);
		waitTimeHours.setEnabled(true);
		waitTimeMinutes.setEnabled(true);
		waitTimeSeconds.setEnabled(true);
		// The read-only lock comes after the enabling, so for a project that cannot be edited the
		// fields are enabled but cannot be edited.
		if(!isEditableProject){
			processingTimeDays.setReadOnly(true);
			processingTimeHours.setReadOnly(true);
			processingTimeMinutes.setReadOnly(true);
			processingTimeSeconds.setReadOnly(true);
			waitTimeDays.setReadOnly(true);
			waitTimeHours.setReadOnly(true);
			waitTimeMinutes.setReadOnly(true);
			waitTimeSeconds.setReadOnly(true);
		}
	}
}
