/*
 * Property section for a service task covering id, code, name, instance name, activity parameters,
 * the service-task action definition, and input and output parameter couplings. It extends the
 * task section, and refresh first calls the parent's three-argument refresh before filling its own
 * items. Both coupling items override validate to return null, so this section never reports a
 * coupling problem. For a non-editable project every item except the id is locked.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.model.ICouplingHolder;
import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.bpm.ui.properties.items.ActivityParametersPropertyItem;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.properties.items.ParametersCouplingPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public final class ServiceTaskPropertySection extends AbstractTaskPropertySection {

	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;

	private InstanceNamePropertyItem instanceNameItem;	

	private ActivityParametersPropertyItem activityParametersItem;
	private ActionDefinitionPropertyItem serviceTaskActionDefinitionPropertyItem;
	
	private ParametersCouplingPropertyItem inputCouplingItem;
	private ParametersCouplingPropertyItem outputCouplingItem;

    @Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        // All items in this section share three external editors.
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

    	// The attribute name and label come from the SERVICE_TASK_ACTION_DEFINITION constant in
    	// AbstractBPMClipboardHandler, so this field reads and writes the attribute named there.
    	serviceTaskActionDefinitionPropertyItem = new ActionDefinitionPropertyItem(AbstractBPMClipboardHandler.SERVICE_TASK_ACTION_DEFINITION.getAttributeName(), AbstractBPMClipboardHandler.SERVICE_TASK_ACTION_DEFINITION.getLabel(), "bpmServiceTask", externalEditorsCount);
    	serviceTaskActionDefinitionPropertyItem.createControls(gridComposite, this);
    
    	// Input couplings are never flagged, because validate always returns null.
    	inputCouplingItem = new ParametersCouplingPropertyItem(CouplingType.INPUT, externalEditorsCount) {
            @Override
            public String validate(ICouplingHolder holder) {
                return null;
            }
        };
		inputCouplingItem.createControls(gridComposite, this);
		// Output couplings are likewise never flagged.
		outputCouplingItem = new ParametersCouplingPropertyItem(CouplingType.OUTPUT, externalEditorsCount) {
            @Override
            public String validate(ICouplingHolder holder) {
                return null;
            }
        };
		outputCouplingItem.createControls(gridComposite, this);
    }
    
    @Override
    protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
    	// The parent refresh runs first and receives null in place of commonParent.
    	super.refresh(models, model, null);
    	idItem.refresh(models, model, commonParent, null);
    	codeItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		instanceNameItem.refresh(models, model, commonParent, null);

		activityParametersItem.refresh(models, model, commonParent, null);

		serviceTaskActionDefinitionPropertyItem.refresh(models, model, commonParent, null);

		inputCouplingItem.refresh(models, model, commonParent, null);
		outputCouplingItem.refresh(models, model, commonParent, null);
		
		// Code and name become read-only and the other items non-editable. The id item is left as
		// refreshed.
		if(!isEditableProject) {
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
			instanceNameItem.setEditable(false);
			activityParametersItem.setEditable(false);
			serviceTaskActionDefinitionPropertyItem.setEditable(false);
			inputCouplingItem.setEditable(false);
			outputCouplingItem.setEditable(false);
		}
	}		
}
