/*
 * Builds and refreshes the property rows of a user task in grid order: id, code, name, instance
 * name, activity parameters, leave policy, then a "Distribution Policy" separator followed by the
 * distribution policy and its action definition. createControls must run first, because refresh
 * uses every item field it creates. refresh runs the base section's refresh, reloads each item
 * from the selected model, then applies the project's editability to each row in that row's own
 * way.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.bpm.ui.properties.items.ActivityParametersPropertyItem;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.DistributionPolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.LeavePolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.SeparatorPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public final class UserTaskPropertySection extends AbstractTaskPropertySection {
	
	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;
	private InstanceNamePropertyItem instanceNameItem;
	private ActivityParametersPropertyItem activityParametersItem;

	private LeavePolicyPropertyItem leavePolicyItem;
	private DistributionPolicyPropertyItem distributionPolicyItem;
	/**
	 * Declared with the general action-definition type but assigned the distribution-policy
	 * subclass in createControls.
	 */
	private ActionDefinitionPropertyItem distributionPolicyActionDefinitionPropertyItem;
	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
	    Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
	    // All rows share three editor slots. The action-definition item rejects fewer than three
	    // in its constructor, so lowering this value would throw when the controls are built.
	    int externalEditorsCount = 3;

	    idItem = new IdPropertyItem(externalEditorsCount);
	    idItem.createControls(gridComposite, this);

	    codeItem = new CodePropertyItem(externalEditorsCount);
	    codeItem.createControls(gridComposite, this);

	    nameItem = new NamePropertyItem(externalEditorsCount);
	    nameItem.createControls(gridComposite, this);

	    instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
	    instanceNameItem.createControls(gridComposite, this);

	    activityParametersItem = new ActivityParametersPropertyItem(externalEditorsCount);
	    activityParametersItem.createControls(gridComposite, this);
	    
	    leavePolicyItem = new LeavePolicyPropertyItem(externalEditorsCount);
	    leavePolicyItem.createControls(gridComposite, this);
    	   
	    // The separator is not kept in a field because it holds no model value and is never
	    // refreshed.
	    new SeparatorPropertyItem("Distribution Policy").createControls(gridComposite, this);

	    distributionPolicyItem = new DistributionPolicyPropertyItem(externalEditorsCount);
	    distributionPolicyItem.createControls(gridComposite, this);

	    distributionPolicyActionDefinitionPropertyItem = new DistributionPolicyActionDefinitionPropertyItem(externalEditorsCount);
	    distributionPolicyActionDefinitionPropertyItem.createControls(gridComposite, this);
	}

    protected void refresh(List<IMFElement> models,IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
    	// The base three-argument refresh runs before the items, with null as its third argument
    	// rather than commonParent.
    	super.refresh(models, model, null);
    	
		idItem.refresh(models, model, commonParent, null);

	    codeItem.refresh(models, model, commonParent, null);

	    nameItem.refresh(models, model, commonParent, null);
	    
	    instanceNameItem.refresh(models, model, commonParent, null);

	    activityParametersItem.refresh(models, model, commonParent, null);
	    
	    leavePolicyItem.refresh(models, model, commonParent, null);

	    distributionPolicyItem.refresh(models, model, commonParent, null);
	    distributionPolicyActionDefinitionPropertyItem.refresh(models, model, commonParent, null);
	    
	    // Editability is applied per row: code and name use setReadOnly with the negated flag,
	    // instance name uses setEnabled, and the policy rows use setEditable.
	    codeItem.setReadOnly(!isEditableProject);
	    nameItem.setReadOnly(!isEditableProject);
	    instanceNameItem.setEnabled(isEditableProject);
	    activityParametersItem.setEditable(isEditableProject);
	    leavePolicyItem.setEditable(isEditableProject);
	    distributionPolicyItem.setEditable(isEditableProject);
	    // The action-definition row is only ever switched to non-editable here.
	    if(!isEditableProject){
    		distributionPolicyActionDefinitionPropertyItem.setEditable(false);
    	}
    }


}
