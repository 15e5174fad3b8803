/*
 * Builds the form for an intermediate catching compensation event: id, code, name, instance name,
 * an activity status combo and an interrupting flag. createControls creates the items on one grid
 * composite and fills the combo's fixed choices, and refresh then loads each item from the
 * selection. The status combo is filled by hand rather than through its own refresh: its text
 * comes from the model's activityStatus attribute. The combo is enabled only when the model's own
 * parent is an associated-events holder, while the interrupting flag is gated on the common parent
 * instead.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.NewBooleanPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/**
 * The properties view section for Intermediate Catching Compensation Event.
 */
public class IntermediateCatchingCompensationPropertySection extends AbstractBPMNodePropertySection {

    private IdPropertyItem idItem;
    
    private TextFieldPropertyItem codeItem;

    private TextFieldPropertyItem nameItem;
    
    private InstanceNamePropertyItem instanceNameItem;
    
    /**
     * Combo over the activityStatus attribute. Unlike the other items, it gets its value through
     * setText in refresh rather than through an item refresh.
     */
    private ComboPropertyItem statusItem;
    
    private NewBooleanPropertyItem interruptingPropertyItem;
    
    /**
     * {@inheritDoc}
     * 
     * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#createControls(org.eclipse.swt.widgets.Composite,
     *      com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage)
     */
    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);
        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        
        int externalEditorsCount = 1;
        idItem = new IdPropertyItem(externalEditorsCount);
        idItem.createControls(gridComposite, this);
        
        codeItem = new CodePropertyItem(externalEditorsCount);
        codeItem.createControls(gridComposite, this);
        
        nameItem = new NamePropertyItem(externalEditorsCount);
        nameItem.createControls(gridComposite, this);
        
        instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
        instanceNameItem.createControls(gridComposite, this);
        
        statusItem = new ComboPropertyItem("activityStatus", "Activity Status", externalEditorsCount, false);
        statusItem.createControls(gridComposite, this);
        // Stored values map to labels by position: "" to Cancelled, "completed" to Completed and
        // "running" to Running, so an unset status shows as Cancelled.
        statusItem.setItems(
        		new String[]{"", "completed", "running"}, 
        		new String[]{"Cancelled", "Completed", "Running"}, 
        		"", "", "");
        
        interruptingPropertyItem = new NewBooleanPropertyItem(AbstractBPMClipboardHandler.INTERRUPTING_PROPERTY, externalEditorsCount);
		interruptingPropertyItem.createControls(gridComposite, this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#refresh(java.util.List,
     *      com.cyderex.commons.mf.IMFElement,
     *      com.cyderex.commons.mf.IMFElement, boolean,
     *      com.cyderex.commons.mf.IMFRootElement,
     *      org.eclipse.core.resources.IProject[])
     */
    @Override
    protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent,
            boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
        super.refresh(models, model, null);
        idItem.refresh(models, model, commonParent, null);
        codeItem.refresh(models, model, commonParent, null);
        nameItem.refresh(models, model, commonParent, null);
        instanceNameItem.refresh(models, model, commonParent, null);
        // With no model, the status falls back to the empty value, which the combo then shows as
        // Cancelled.
        String activityStatus = model != null ? model.valueOf("@activityStatus") : "";
        statusItem.setText(activityStatus, "", "Cancelled");
        // Example: with no model, the short-circuit skips getParentElement and the combo is
        // disabled. A model whose parent is not an associated-events holder also disables it.
        statusItem.setEnabled(model != null && model.getParentElement() instanceof IAssociatedEventsHolder);
        interruptingPropertyItem.refresh(models, model, commonParent, null);
        interruptingPropertyItem.setEnabled(commonParent instanceof IAssociatedEventsHolder);
        // In a non-editable project every row except id is locked: text rows through setReadOnly
        // and the other items through setEditable(false).
        if (!isEditableProject) {
            codeItem.setReadOnly(true);
            nameItem.setReadOnly(true);
            statusItem.setEditable(false);
            instanceNameItem.setEditable(false);
            interruptingPropertyItem.setEditable(false);
        }
    }

}
