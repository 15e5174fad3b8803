// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;

/** Details: a property card for each relevant child, group by group. */
public class DefaultDetailsSection extends DetailsSection {
	@SuppressWarnings("unchecked")
	public DefaultDetailsSection(IMFElement mainModel, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext,
			ListOrderedMap childrenMap) {
		super(modelDocContext);
		for (SheetChildrenMapKey key : sortKeys(new ArrayList<SheetChildrenMapKey>(childrenMap.keyList()))) {
			List<ModelDocSheet.ChildInfo> relevant = new ArrayList<ModelDocSheet.ChildInfo>();
			for (ModelDocSheet.ChildInfo childInfo : (List<ModelDocSheet.ChildInfo>) childrenMap.get(key)) {
				if (isRelevant(childInfo, key, mainModel))
					relevant.add(childInfo);
			}
			List<Pair<String, List<ModelDocSheet.ChildInfo>>> groups = getGroups(relevant);
			if (groups == null)
				continue;
			for (Pair<String, List<ModelDocSheet.ChildInfo>> group : groups) {
				createAndFillDetailsCard(group.second, mainModel, key, childrenMap, this,
						new Pair<List<ModelDocSheet.ChildInfo>, String>(group.second, group.first));
			}
		}
	}

	protected void createAndFillDetailsCard(List<ModelDocSheet.ChildInfo> subChildren, IMFElement mainModel,
			SheetChildrenMapKey key, ListOrderedMap childrenMap, AbstractContainer cardListContainer,
			Pair<List<ModelDocSheet.ChildInfo>, String> pair) {
		for (ModelDocSheet.ChildInfo child : subChildren)
			addDetailsCard(child.element, mainModel, key, childrenMap, cardListContainer, pair.second);
	}

	protected void addDetailsCard(IMFElement element, IMFElement mainModel, SheetChildrenMapKey key,
			ListOrderedMap childrenMap, AbstractContainer container, String elementType) {
		addPropertyCard(key.label, computeDetailsCardClassName(element), element, mainModel, false, this, container,
				elementType, false, Collections.<ModelDocAttributeType>emptySet());
	}

	protected void addPropertyCard(String localName, String sectionGroup, IMFElement element, IMFElement mainModel,
			boolean usedInPropertySection, AbstractContainer owner, AbstractContainer container, String elementType,
			boolean showEmpty, Set<ModelDocAttributeType> hiddenTypes) {
		Card card = container.addCard(localName, sectionGroup);
		card.addElementRef(element, true);
		for (IModelDocProperty property : createModelDocPropertyList(element, mainModel, ModelDocAttributeType.GENERAL)) {
			if (showEmpty || !property.isEmpty(element))
				card.addRow().addCell(property.getPropertyId(), "Property").addLabel(property.getPropertyId());
		}
	}

	protected String computeDetailsCardClassName(IMFElement element) {
		return element.getPublicType().getSimpleName();
	}

	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		return childInfo != null && canHaveReference(childInfo.element);
	}

	protected List<SheetChildrenMapKey> sortKeys(List<SheetChildrenMapKey> keys) {
		List<SheetChildrenMapKey> list = new ArrayList<SheetChildrenMapKey>(keys);
		Collections.sort(list);
		return list;
	}

	protected List<Pair<String, List<ModelDocSheet.ChildInfo>>> getGroups(List<ModelDocSheet.ChildInfo> children) {
		if (children.isEmpty())
			return null;
		return Collections.singletonList(new Pair<String, List<ModelDocSheet.ChildInfo>>(null, children));
	}

	protected List<IModelDocProperty> createModelDocPropertyList(IMFElement element, IMFElement mainModel,
			ModelDocAttributeType docAttributeType) {
		if (modelDocContext.getModelDocPropertyFactory() == null)
			return Collections.emptyList();
		return modelDocContext.getModelDocPropertyFactory().createModelDocPropertyList(element, docAttributeType, modelDocContext);
	}
}
