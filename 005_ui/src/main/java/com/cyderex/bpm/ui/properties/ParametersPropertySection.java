/*
 * Shows one read-only field holding the number of parameters in the selected parameters container.
 * createControls builds the field, and refresh locks it and fills it from the size of the
 * parameter list.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class ParametersPropertySection extends AbstractBPMPropertySection {
	private TextFieldPropertyItem countItem;
    
    @Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        // No external editors accompany the count field.
        int externalEditorsCount = 0;
        countItem = new TextFieldPropertyItem("parameterCount", "Parameter Count", false, externalEditorsCount);
    	countItem.createControls(gridComposite, this);
    }

	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// The count is derived from the model, so the field is locked for every selection, whether
		// or not the project is editable.
		countItem.setEditable(false);
		// For any other model the field keeps whatever text it showed last.
		if (model instanceof IParameters) {
			IParameters parameters = (IParameters) model;
			// For example, a container with three parameters shows "3". An empty list shows "0".
			countItem.setText(Integer.toString(parameters.getParameterList().size()));
		}
	}
}
