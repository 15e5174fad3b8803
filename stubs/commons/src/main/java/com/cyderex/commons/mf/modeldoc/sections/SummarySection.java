// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

/** Summary: one card per group of children, one row per relevant child. */
public class SummarySection extends AbstractContainer {
	@SuppressWarnings("unchecked")
	public SummarySection(IMFElement mainModel, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext,
			ListOrderedMap childrenMap) {
		super(modelDocContext);
		for (SheetChildrenMapKey key : sortKeys(new ArrayList<SheetChildrenMapKey>(childrenMap.keyList()))) {
			List<ModelDocSheet.ChildInfo> relevant = new ArrayList<ModelDocSheet.ChildInfo>();
			for (ModelDocSheet.ChildInfo childInfo : (List<ModelDocSheet.ChildInfo>) childrenMap.get(key)) {
				if (isRelevant(childInfo, key, mainModel))
					relevant.add(childInfo);
			}
			if (!relevant.isEmpty())
				fillSummaryCard(this, key, relevant, mainModel);
		}
	}

	protected List<SheetChildrenMapKey> sortKeys(List<SheetChildrenMapKey> keys) {
		List<SheetChildrenMapKey> list = new ArrayList<SheetChildrenMapKey>(keys);
		Collections.sort(list);
		return list;
	}

	protected void fillSummaryCard(AbstractContainer summarySectionContainer, SheetChildrenMapKey key,
			List<ModelDocSheet.ChildInfo> childInfos, IMFElement mainModel) {
		Card card = summarySectionContainer.addCard(key.value, key.label);
		card.addColumn("Name");
		for (ModelDocSheet.ChildInfo childInfo : childInfos)
			card.addRow().addCell("Name", "Name").addElementRef(childInfo.element, true);
	}

	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		return childInfo != null && canHaveReference(childInfo.element);
	}
}
