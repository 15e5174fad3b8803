/*
 * Clipboard and model-doc behaviour shared by activity handlers. It supplies the standard
 * documentation sheet and marks activities as having a diagram that shows links. It gathers an
 * activity's direct flow neighbours as its diagram children. When a flow connector is pasted, it
 * is adjusted so the new parent does not gain a second default flow.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.sheets.ActivityDocSheet;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.startup.commons.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractActivityClipboardHandler extends
		AbstractBPMClipboardHandler implements ModelDocSheetProvider {
	
	public static boolean ENABLE_EVENTS_FOR_MODEL_DOC = true;

	public AbstractActivityClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	/**
	 * Only the standard sheet kind is produced; any other kind yields null, so callers must be
	 * ready for no sheet.
	 */
	public final ModelDocSheet createModelDocSheet(IMFElement model,
			String id, IModelDocContext modelDocContext, DocSheetKind sheetKind) {
		if (!ModelDocSheet.STANDARD_SHEET_KIND.equals(sheetKind)) {
			return null;
		} else {
			return new ActivityDocSheet(model, id, modelDocContext);
		}
	}

	@Override
	public final boolean canContainOtherMainModel() {
		return false;
	}

	@Override
	public final Collection<? extends IMFElement> getDiagramChildren(
			IMFElement diagramElem, IMFElement elem) {
		// Collecting into a set removes duplicates; for example, two connectors from the same
		// source add that source only once.
		Set<IMFElement> set = new HashSet<IMFElement>();
		// Neighbours are gathered only when asked about the node itself; for any other pair, or
		// for an element that is not a node, the result is an empty set.
		if (diagramElem instanceof IBPMNode && elem == diagramElem) {
			IBPMNode node = (IBPMNode) diagramElem;
			IMFElement srcElem;
			for (IFlowConnector incomingConnector : node
					.getIncomingFlowConnectorList()) {
				// For an incoming connector, the source is taken as the connector's parent
				// element.
				srcElem = incomingConnector.getParentElement();
				set.add(srcElem);
			}
			IMFElement tgxElem;
			for (IFlowConnector outgoingConnector : node
					.getOutgoingFlowConnectorList()) {
				tgxElem = outgoingConnector.getTargetBPMNode();
				set.add(tgxElem);
			}
		}
		return Collections.unmodifiableSet(set);
	}

	@Override
	public final boolean hasDiagram() {
		return true;
	}

	@Override
	public final boolean showLinksInDiagram(IMFElement element) {
		return true;
	}
	

	/**
	 * Clears the default attribute of a pasted flow connector when the new
	 * parent already contains a default flow.
	 * 
	 * @see com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler#fixElementToPaste(com.cyderex.commons.startup.commons.Pair)
	 */
	@Override
	protected void fixElementToPaste(
			Pair<IMFElement, IMFElement> pair) {
		IMFElement newElem = (IMFElement) pair.first;
		if (!(newElem instanceof IFlowConnector))
			return;
		IMFElement newParent = (IMFElement) pair.second;
		// Scans the new parent's FlowConnector children. The first one whose default attribute is
		// "true" causes the pasted connector's default attribute to be cleared, and the scan stops
		// there.
		for (Object flow : newParent.selectElements("FlowConnector")) {
			IMFElement otherFlow = (IMFElement) flow;
			if ("true".equals(otherFlow.valueOf("@default"))) {
				((MFElement) newElem).setAttribute("default", null);
				break;
			}
		}
	}
	

}
