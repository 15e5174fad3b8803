/*
 * Narrows the navigation summary for lanes: an element counts only if
 * NavigationSummarySection.isRelevant accepts it, it neither is nor sits inside a PARAMETER
 * element, and its key is neither the incoming nor the outgoing connectors key.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.sheets.AbstractNavigationDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import org.apache.commons.collections.map.ListOrderedMap;

public class LaneSummarySection extends NavigationSummarySection {

	public LaneSummarySection(IMFElement model, ModelDocSheet ownerBPMDocSheet, IModelDocContext modelDocContext, ListOrderedMap childrenMap) {
		super(model, ownerBPMDocSheet, modelDocContext, childrenMap);
	}

	@Override
	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		if (!super.isRelevant(childInfo, key, mainModel)) {
			return false;
		}
		
		IMFElement element = childInfo.element;
		if (element.selectSingleElement("ancestor-or-self::*[self::" + AbstractNavigationDocSheet.PARAMETER.value + "]") != null) {
			return false;
		}
					
		// Connector keys are dropped here whatever ENABLE_CONNECTORS_FOR_MODEL_DOC says, so lane
		// summaries leave out connector entries regardless of that switch.
		if (!AbstractNavigationDocSheet.INCOMING_CONNECTORS_KEY.equals(key) && !AbstractNavigationDocSheet.OUTGOING_CONNECTORS_KEY.equals(key)) {
			return true;
		}
		return false;
	}
	

}
