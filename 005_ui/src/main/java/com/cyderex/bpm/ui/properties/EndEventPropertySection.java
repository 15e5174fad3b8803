/*
 * Property section for end events, building id, code, name and instance name items on one grid
 * with one external editor each. refresh pushes the current selection into these four items in
 * creation order. When the project is not editable, code and name become read-only and instance
 * name is made non-editable, while the id item is left as it is.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class EndEventPropertySection extends AbstractBPMNodePropertySection {

    /**
     * Assigned in createControls and dereferenced in refresh, so createControls must run before
     * any refresh.
     */
    private IdPropertyItem idItem;
    private TextFieldPropertyItem codeItem;
    private TextFieldPropertyItem nameItem;
    private InstanceNamePropertyItem instanceNameItem;
    @SuppressWarnings("unused")
    private ComboPropertyItem rollbackPolicyItem;

    @Override
    public void createControls( Composite parent,
                                TabbedPropertySheetPage aTabbedPropertySheetPage )
    {
        super.createControls( parent, aTabbedPropertySheetPage );
        Composite gridComposite = getWidgetHelper().createMainGridComposite( parent );
        // One external editor per item, the same as the end compensation section.
        int externalEditorsCount = 1;

        // The creation order here sets the order in which the items add their controls to the
        // shared grid.
        idItem = new IdPropertyItem( externalEditorsCount );
        idItem.createControls( gridComposite, this );

        codeItem = new CodePropertyItem( externalEditorsCount );
        codeItem.createControls( gridComposite, this );

        nameItem = new NamePropertyItem( externalEditorsCount );
        nameItem.createControls( gridComposite, this );

        instanceNameItem = new InstanceNamePropertyItem( externalEditorsCount );
        instanceNameItem.createControls( gridComposite, this );
    }

    @Override
    protected void refresh( List<IMFElement> models, IMFElement model,
                            IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement,
                            IProject[] referencedProjects )
    {
        // The base refresh receives null as its common parent; the items below get the actual
        // commonParent and null data.
        super.refresh( models, model, null );
        idItem.refresh( models, model, commonParent, null );
        codeItem.refresh( models, model, commonParent, null );
        nameItem.refresh( models, model, commonParent, null );
        instanceNameItem.refresh( models, model, commonParent, null );

        // This method only locks items; nothing here re-enables them when the project is editable.
        if ( !isEditableProject )
        {
            codeItem.setReadOnly( true );
            nameItem.setReadOnly( true );
            // Here instance name is made non-editable through setEditable, rather than disabled
            // with setEnabled as in the end compensation section.
            instanceNameItem.setEditable( false );
        }
    }
}
