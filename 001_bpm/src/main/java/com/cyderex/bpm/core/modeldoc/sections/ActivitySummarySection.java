/*
 * Narrows the navigation summary to children that belong under the sheet's main model. A child is
 * kept only if its tag is not excluded, it is either a flow connector or nested inside the main
 * model, and the inherited relevance test accepts it.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;

public class ActivitySummarySection extends NavigationSummarySection {
	
	/**
	 * Tag values that make a tag-keyed child irrelevant. The set is wrapped unmodifiable, so it
	 * cannot change after class loading.
	 */
	private static final Set<String> IRRILEVANT_TAGS;
	
	static {
		Set<String> set = new HashSet<String>();
		IRRILEVANT_TAGS = Collections.unmodifiableSet(set);
	}
	
	public ActivitySummarySection(IMFElement model, ModelDocSheet ownerBPMDocSheet, IModelDocContext modelDocContext, ListOrderedMap childrenMap) {
		super(model, ownerBPMDocSheet, modelDocContext, childrenMap);
	}
	
	/**
	 * Checks run in order: tag, then ancestry, then super. The first failing check returns false.
	 * A null childInfo or mainModel skips the ancestry step.
	 */
	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		if (key instanceof SheetChildrenMapKey.TagKey) {
			String tag = ((SheetChildrenMapKey.TagKey) key).value;
			if (IRRILEVANT_TAGS.contains(tag)) {
				return false;
			}
		}
		if (childInfo != null && mainModel != null) {
			if (!(childInfo.element instanceof IFlowConnector)) {
				// Non-connector children must be nested inside the main model
				if (childInfo.element.selectSingleElement(new StringBuilder("ancestor::*[string(@id) = '").append(mainModel.valueOf("@id")).append("']").toString()) == null) {
					return false;
				}
			}
		}
		if (!super.isRelevant(childInfo, key, mainModel)) {
			return false;
		}
		return true;
	}

}
