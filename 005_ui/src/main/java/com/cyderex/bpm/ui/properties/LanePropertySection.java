/*
 * Builds the lane section in this order: id, name, roles, leave policy, then a "Distribution
 * Policy" separator followed by the distribution policy and its action definition editor, each
 * item with three external editors. refresh reloads the six stored items from the selection; no
 * parent refresh is invoked first. For a non-editable project every stored item except the id is
 * locked.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.bpm.ui.properties.items.DistributionPolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.LeavePolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.properties.items.RolesPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.SeparatorPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class LanePropertySection extends AbstractBPMPropertySection {

    private IdPropertyItem idItem;
    private TextFieldPropertyItem nameItem;
    private DistributionPolicyPropertyItem distributionPolicyItem;
    private LeavePolicyPropertyItem leavePolicyItem;
    private RolesPropertyItem rolesPropertyItem;
    private ActionDefinitionPropertyItem distributionPolicyActionDefinitionPropertyItem;
    
    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);
        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        // Shared by every item below so all six editors reserve the same number of external editor
        // slots.
        int externalEditorsCount = 3;
        this.idItem = new IdPropertyItem(externalEditorsCount);
        this.idItem.createControls(gridComposite, this);
        this.nameItem = new NamePropertyItem(externalEditorsCount);
        this.nameItem.createControls(gridComposite, this);
        this.rolesPropertyItem = new RolesPropertyItem("Roles", externalEditorsCount);
        this.rolesPropertyItem.createControls(gridComposite, this);
        this.leavePolicyItem = new LeavePolicyPropertyItem(externalEditorsCount);
        this.leavePolicyItem.createControls(gridComposite, this);
        // The separator only adds a heading to the grid. It is not kept in a field, so refresh
        // never touches it.
        new SeparatorPropertyItem("Distribution Policy").createControls(gridComposite, this);
        this.distributionPolicyItem = new DistributionPolicyPropertyItem(externalEditorsCount);
        this.distributionPolicyItem.createControls(gridComposite, this);
        // The field has the general action-definition item type, while the instance is the
        // distribution-policy item assignable to it. refresh and setEditable therefore reach it
        // through the base type.
        this.distributionPolicyActionDefinitionPropertyItem = new DistributionPolicyActionDefinitionPropertyItem(externalEditorsCount); 
        this.distributionPolicyActionDefinitionPropertyItem.createControls(gridComposite, this);
    }

    protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject,
            IMFRootElement rootElement, IProject[] referencedProjects) {
        this.idItem.refresh(models, model, commonParent, null);
        this.nameItem.refresh(models, model, commonParent, null);
        this.distributionPolicyItem.refresh(models, model, commonParent, null);
        this.leavePolicyItem.refresh(models, model, commonParent, null);
        this.rolesPropertyItem.refresh(models, model, commonParent, null);
        this.distributionPolicyActionDefinitionPropertyItem.refresh(models, model, commonParent, null);
        // The name item is a text field and is locked with setReadOnly, while the other items use
        // setEditable(false); the id item is left as it is.
        if (!isEditableProject) {
            this.nameItem.setReadOnly(true);
            this.distributionPolicyItem.setEditable(false);
            this.leavePolicyItem.setEditable(false);
            this.rolesPropertyItem.setEditable(false);
            this.distributionPolicyActionDefinitionPropertyItem.setEditable(false);
        }
    }

}
