/*
 * Adapts the BPM details section to navigation sheets: it adds a Source reference among connector
 * properties, orders keys the navigation way without the case key, and groups children. It also
 * filters out annotations, events, parallel gateways and, optionally, connectors. The connector
 * switch is the static NavigationSummarySection.ENABLE_CONNECTORS_FOR_MODEL_DOC, so summary and
 * details follow the same setting.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.sheets.AbstractNavigationDocSheet;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

public class NavigationDetailsSection extends BPMDetailsSection {
	
	public NavigationDetailsSection(IMFElement mainModel, ModelDocSheet ownerBPMDocSheet, IModelDocContext modelDocContext, ListOrderedMap childrenMap) {
		super(mainModel, ownerBPMDocSheet, modelDocContext, childrenMap);
	}

	@Override
	protected List<IModelDocProperty> createModelDocPropertyList(IMFElement model, IMFElement mainModel, ModelDocAttributeType docAttributeType) {
		// The inherited list is copied, so the insert below leaves the list super returned
		// unchanged.
		List<IModelDocProperty> res = new ArrayList<IModelDocProperty>(super.createModelDocPropertyList(model, mainModel, docAttributeType));
		
		if (docAttributeType == ModelDocAttributeType.GENERAL) {
			if (model instanceof IFlowConnector) {
				// Finds the first property with id "to"; the loop stops as soon as toIndex is set.
				int toIndex = -1;
				for (int i=0; toIndex == -1 && i < res.size(); i++) {
					IModelDocProperty md = res.get(i);
					if ("to".equals(md.getPropertyId())) {
						toIndex = i;
					}
				}
				if (toIndex >= 0) {
					// The connector's parent element is taken as its source, and Source goes just
					// before "to", e.g. [name, to, condition] becomes [name, Source, to,
					// condition]; without a "to" property the list stays as inherited.
					String id = model.getParentElement().valueOf("@id");
					res.add(toIndex , modelDocContext.getModelDocPropertyFactory().createConstantIdRefsModelDocProperty(id, "Source", IModelDocProperty.IdRefType.FULL_PATH));
				}
			}
		}
		
		return res;
	}

	@Override
	protected List<SheetChildrenMapKey> sortKeys(List<SheetChildrenMapKey> keys) {
		List<SheetChildrenMapKey> sortedKeys = AbstractNavigationDocSheet.sortKeys(super.sortKeys(keys));
		// List.remove drops only the first key equal to CASE_VALUE, after the navigation ordering
		// has been applied.
		sortedKeys.remove(AbstractNavigationDocSheet.CASE_VALUE);
		
		return sortedKeys;
	}

	@Override
	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		if (!super.isRelevant(childInfo, key, mainModel)) {
			return false;
		}
		// Text annotations, events and parallel gateways are never detailed; the null checks let a
		// missing child info through to the key test.
		if (childInfo != null && childInfo.element instanceof ITextAnnotation) {
			return false;
		}
		if (childInfo != null && childInfo.element instanceof IEvent) {
			return false;
		}
		if (childInfo != null && childInfo.element instanceof IParallelGateway) {
			return false;
		}
		if (!NavigationSummarySection.ENABLE_CONNECTORS_FOR_MODEL_DOC && (AbstractNavigationDocSheet.INCOMING_CONNECTORS_KEY.equals(key)
				|| AbstractNavigationDocSheet.OUTGOING_CONNECTORS_KEY.equals(key))
				) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for no children; otherwise two groups: the first carries the case key's label
	 * and gets no children here, and the second has a null label and holds every non-null child in
	 * input order, e.g. [a, null, b] gives [(case, []), (null, [a, b])].
	 */
	protected List<Pair<String, List<ModelDocSheet.ChildInfo>>> getGroups(List<ModelDocSheet.ChildInfo> children) {
		if (children == null || children.isEmpty())
			return null;
		
		List<Pair<String, List<ModelDocSheet.ChildInfo>>> res = new ArrayList<Pair<String,List<ModelDocSheet.ChildInfo>>>();
		Pair<String, List<ModelDocSheet.ChildInfo>> cases = new Pair<String, List<ModelDocSheet.ChildInfo>>(AbstractNavigationDocSheet.CASE_VALUE.label, new ArrayList<ModelDocSheet.ChildInfo>());
		Pair<String, List<ModelDocSheet.ChildInfo>> others = new Pair<String, List<ModelDocSheet.ChildInfo>>(null, new ArrayList<ModelDocSheet.ChildInfo>());
		res.add(cases);
		res.add(others);
		
		for (ModelDocSheet.ChildInfo ch : children) {
			if (ch == null) {
				continue; 
			}
			
			others.second.add(ch);
		}
		
		return res;
	}
	
}
