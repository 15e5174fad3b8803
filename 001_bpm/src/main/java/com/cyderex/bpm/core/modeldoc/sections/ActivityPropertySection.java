/*
 * Extends the BPM property section so that an activity's general card gains a reference to its
 * owning lane. The lane is identified by its id and linked with a full-path reference.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.ILane;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;

import java.util.ArrayList;
import java.util.List;

public class ActivityPropertySection extends BPMPropertySection {
	
	public ActivityPropertySection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext) {
		super(model, ownerModelDocSheet, modelDocContext);
	}
	
	protected List<IModelDocProperty> createModelDocPropertyList(IMFElement element, IMFElement mainModel, ModelDocAttributeType docAttributeType) {
		// The inherited list is copied into a new ArrayList, so the lane entry is appended to this
		// copy and not to the list that super returned.
		List<IModelDocProperty> list = new ArrayList<IModelDocProperty>(super.createModelDocPropertyList(element, mainModel, docAttributeType));
		if (docAttributeType == ModelDocAttributeType.GENERAL) {
			// Owner Lane is added as the last property of an activity card
			final ILane ownerLane = ((IBPMNode)element).getLane();
			list.add(modelDocContext.getModelDocPropertyFactory().createConstantIdRefsModelDocProperty(ownerLane.valueOf("@id"), "Owner Lane", IModelDocProperty.IdRefType.FULL_PATH));
		}
		return list;
	}

}
