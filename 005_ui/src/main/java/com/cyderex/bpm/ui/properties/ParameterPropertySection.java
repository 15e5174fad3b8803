/*
 * Builds and refreshes the property editor for one parameter: id, name, a type combo, a
 * domain-class picker and a max-cardinality radio. createControls must run before refresh, since
 * refresh works on the items it creates. On refresh the type combo reports a type unknown to
 * ParameterType as deprecated. The domain-class picker is enabled only for type "class". For a
 * non-editable project every item except the id is locked.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.ui.properties.items.DomainClassPropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.RadioPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ParameterPropertySection extends AbstractBPMPropertySection {
	private IdPropertyItem idItem;
	private TextFieldPropertyItem nameItem;
	private ComboPropertyItem typeItem;
	private DomainClassPropertyItem domainClassPropertyItem;
	private RadioPropertyItem maxCard;

    @Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        // The same external-editor count is passed to every item in this section.
        int externalEditorsCount = 3;
        idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
    	nameItem = new NamePropertyItem(externalEditorsCount);
    	nameItem.createControls(gridComposite, this);
    	
    	// The anonymous subclass overrides refresh so that the combo also checks the stored type
    	// against ParameterType and colours its text.
    	typeItem = new ComboPropertyItem("type", "Type", externalEditorsCount, false) {
			@Override
			public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
				// With no model the combo is blanked and the type check is skipped.
				if(model==null) {
					setText("");
					return;
				}				
				// Reads the attribute named by the item's id. The raw value is shown even when it
				// is not a known type.
				String typeValue = model.valueOf('@' + id);
				setText(typeValue);
				
				// The cast requires the model to be an IParameter. A null result from
				// ParameterType.get means the stored value matches no current type, which is
				// reported as deprecated.
				ParameterType type = ParameterType.get((IParameter) model);
				String error = null;
				if (type == null)
					error = "Type '" + typeValue + "' is deprecated.";
				// On error the text takes the display's error colour. Otherwise it is set back to
				// black, because the same control shows every selected parameter in turn.
				if (!StringUtils.isBlank(error)) {
					setErrorStatus(error);
					ctrl.setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
				} else {
					setErrorStatus(null);
					ctrl.setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_BLACK));
				}					
			}
		};
		
		typeItem.createControls(gridComposite, this);
    	// ParameterType.TYPES serves as both the labels and the values, with "string" as the
    	// default.
    	typeItem.setItems(ParameterType.TYPES, ParameterType.TYPES, "string", "", "");
    	
		domainClassPropertyItem = new DomainClassPropertyItem(ParameterClipboardHandler.DOMAIN_CLASS_PROPERTY.getAttributeName(), ParameterClipboardHandler.DOMAIN_CLASS_PROPERTY.getLabel(), externalEditorsCount);
		
		domainClassPropertyItem.createControls(gridComposite, this);
		
		
		maxCard = new RadioPropertyItem(ParameterClipboardHandler.MAX_CARD_PROPERTY.getAttributeName(),
				ParameterClipboardHandler.MAX_CARD_PROPERTY.getLabel(), ParameterClipboardHandler.MAX_CARD_VALUES
				, externalEditorsCount);
		maxCard.createControls(gridComposite, this);
    }

	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// Any model that is not a parameter fails this cast.
		IParameter parameter = (IParameter) model;
		String type = model.valueOf("@type");
    	idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		// The combo is re-enabled on every refresh before it is filled.
		typeItem.setEnabled(true);
		typeItem.refresh(models, parameter, commonParent, null);    		
		domainClassPropertyItem.refresh(models, model, commonParent, null);
		// The picker is usable only when the type attribute is exactly "class". A missing type
		// disables it.
		domainClassPropertyItem.setEnabled("class".equals(type));		
		// Index 0 is chosen only when maxCard equals the first entry of MAX_CARD_VALUES. Any other
		// value, including a missing one, selects index 1.
		maxCard.setSelection(ParameterClipboardHandler.MAX_CARD_VALUES[0].equals(model.valueOf("@maxCard")) ? 0 : 1);
		maxCard.setEnabled(true);
		// Locking leaves the id item as refreshed. The name item is made read-only and the other
		// items non-editable.
		if (!isEditableProject) {
			nameItem.setReadOnly(true);
			typeItem.setEditable(false);
			maxCard.setEditable(false);
			domainClassPropertyItem.setEditable(false);
		}
	}
}
