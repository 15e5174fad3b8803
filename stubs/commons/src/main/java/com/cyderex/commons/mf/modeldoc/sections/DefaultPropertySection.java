// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Card;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Properties: one card listing the documented properties of the element. */
public class DefaultPropertySection extends PropertySection {
	public DefaultPropertySection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext) {
		super(modelDocContext);
		addPropertyCard("Properties", "", model, model, true, this, this, null, false,
				ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES);
	}

	protected void addPropertyCard(String localName, String sectionGroup, IMFElement element, IMFElement mainModel,
			boolean usedInPropertySection, AbstractContainer owner, AbstractContainer container, String elementType,
			boolean showEmpty, Set<ModelDocAttributeType> hiddenTypes) {
		Card card = container.addCard(localName, sectionGroup);
		if (hiddenTypes.contains(ModelDocAttributeType.GENERAL))
			return;
		for (IModelDocProperty property : createModelDocPropertyList(element, mainModel, ModelDocAttributeType.GENERAL)) {
			if (showEmpty || !property.isEmpty(element))
				card.addRow().addCell(property.getPropertyId(), "Property").addLabel(property.getPropertyId());
		}
	}

	protected List<IModelDocProperty> createModelDocPropertyList(IMFElement element, IMFElement mainModel,
			ModelDocAttributeType docAttributeType) {
		if (modelDocContext.getModelDocPropertyFactory() == null)
			return Collections.emptyList();
		return modelDocContext.getModelDocPropertyFactory().createModelDocPropertyList(element, docAttributeType, modelDocContext);
	}
}
