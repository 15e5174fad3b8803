// Stand-in for the host platform (com.cyderex MF framework UI): the typeMapper of the model editors' propertyContributor.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.tabbed.AbstractTypeMapper;

/** Lets property sections be registered for model types: a selected edit part counts as its model. */
public class MFEditPartTypeMapper extends AbstractTypeMapper {
	@Override
	public Class<?> mapType(Object object) {
		if (object instanceof EditPart && ((EditPart) object).getModel() != null) {
			return ((EditPart) object).getModel().getClass();
		}
		return super.mapType(object);
	}
}
