/*
 * Shows the id, name and value of the selected element as text fields. createControls must run
 * before refresh. refresh fills each field from the model and, for a non-editable project, makes
 * the name and value read-only while leaving the id as refreshed.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class PropertyPropertySection extends AbstractBPMPropertySection {
	private IdPropertyItem idItem;
	private TextFieldPropertyItem nameItem;
	private TextFieldPropertyItem valueItem;
	
    @Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        // No external editors accompany these fields.
        int externalEditorsCount = 0;
        idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
		// Binds to the "value" attribute under the label Value.
		valueItem = new TextFieldPropertyItem("value", "Value", false, externalEditorsCount);
		valueItem.createControls(gridComposite, this);
    }
    
    @Override
    protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
    	// Each item reads its own attribute from the same model, so the three fields always
    	// describe one element.
    	idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		valueItem.refresh(models, model, commonParent, null);
		
		if(!isEditableProject) {
			nameItem.setReadOnly(true);
			valueItem.setReadOnly(true);
		}
    }    

}
