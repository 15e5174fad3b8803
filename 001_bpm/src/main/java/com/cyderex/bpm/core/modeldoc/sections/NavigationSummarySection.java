/*
 * Builds the summary section of navigation sheets, with keys ordered by
 * AbstractNavigationDocSheet.sortKeys. Incoming and outgoing connector keys get their own
 * single-column cards that link each connector's source or target, and other keys fall back to the
 * inherited card. isRelevant decides which children reach the cards. It drops events, parallel
 * gateways, anything inside a case element, text annotations and, when the static switch is off,
 * connectors.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.sheets.AbstractNavigationDocSheet;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Cell;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

public class NavigationSummarySection extends BPMSummarySection {

	/**
	 * Changeable static read by this class and by NavigationDetailsSection; setting it false
	 * removes incoming and outgoing connector entries from both.
	 */
	public static boolean ENABLE_CONNECTORS_FOR_MODEL_DOC = true;
	
	public NavigationSummarySection(IMFElement model, ModelDocSheet ownerBPMDocSheet, IModelDocContext modelDocContext, ListOrderedMap childrenMap) {
		super(model, ownerBPMDocSheet, modelDocContext, childrenMap);
	}
	
	@Override
	protected List<SheetChildrenMapKey> sortKeys(List<SheetChildrenMapKey> keys) {
		return AbstractNavigationDocSheet.sortKeys(super.sortKeys(keys));
	}
	
	@Override
	protected void fillSummaryCard(AbstractContainer summarySectionContainer, SheetChildrenMapKey key, List<ModelDocSheet.ChildInfo> childInfos, IMFElement mainModel) {
		if (AbstractNavigationDocSheet.INCOMING_CONNECTORS_KEY.equals(key)) {
			// The card id is the key's value with all spaces removed, so a value such as "In
			// Flows" yields "InFlows"; the same string is also passed as the card's second
			// argument.
			String cardId = StringUtils.replace(key.value, " ", "");
			Card summaryCard = summarySectionContainer.addCard(cardId, cardId);
			summaryCard.addColumn("Source");
			summaryCard.setHideCardHeader(true);
			for (ModelDocSheet.ChildInfo ch : childInfos) {
				IMFElement incoming = ch.element;
				Card.Row row = summaryCard.addRow();
				Cell incomingSourceCell = row.addCell("Source", "Source");
				// The connector's parent element is taken as its source, and the row links to it
				// after a "from" label.
				IMFElement source = incoming.getParentElement();
				incomingSourceCell.addDiv("Label").addLabel("from");
				incomingSourceCell.addDiv("Element").addPathElements(source, true, mainModel);
			}
		} else if (AbstractNavigationDocSheet.OUTGOING_CONNECTORS_KEY.equals(key)) {
			String cardId = StringUtils.replace(key.value, " ", "");
			Card summaryCard = summarySectionContainer.addCard(cardId, cardId);
			summaryCard.addColumn("Target");
			summaryCard.setHideCardHeader(true);
			for (ModelDocSheet.ChildInfo ch : childInfos) {
				IMFElement outgoing = ch.element;
				Card.Row row = summaryCard.addRow();
				Cell outgoingTargetCell = row.addCell("Target", "Target");
				// The target is looked up by the id held in the connector's to attribute, then
				// shown after a "to" label.
				IMFElement target = outgoing.getElementById(outgoing.valueOf("@to"));
				outgoingTargetCell.addDiv("Label").addLabel("to");
				outgoingTargetCell.addDiv("Element").addPathElements(target, true, mainModel);
			}
		} else {
			super.fillSummaryCard(summarySectionContainer, key, childInfos, mainModel);
		}
	}

	@Override
	protected boolean isRelevant(ModelDocSheet.ChildInfo childInfo, SheetChildrenMapKey key, IMFElement mainModel) {
		if (!super.isRelevant(childInfo, key, mainModel)) {
			return false;
		}
		if (childInfo != null && childInfo.element instanceof IEvent) {
			return false;
		}
		if (childInfo != null && childInfo.element instanceof IParallelGateway) {
			return false;
		}
		if (!ENABLE_CONNECTORS_FOR_MODEL_DOC && (AbstractNavigationDocSheet.INCOMING_CONNECTORS_KEY.equals(key)
				|| AbstractNavigationDocSheet.OUTGOING_CONNECTORS_KEY.equals(key))
				) {
			return false;
		}
		
		// exclude flows from case
		if (childInfo.element.selectSingleElement("ancestor-or-self::*[self::" + AbstractNavigationDocSheet.CASE_VALUE.value + "]") != null) {
			return false;
		}
		
		if (childInfo.element instanceof ITextAnnotation) {
			return false;
		}
		
		return true;
	}
}
