/*
 * Clipboard handler for activities that also acts as their documentation sheet provider. It
 * produces an ActivityDocSheet only for the standard sheet kind and reports that activities have a
 * diagram with links shown. It computes diagram children as the neighbouring nodes reached through
 * flow connectors. When a flow connector is pasted, fixElementToPaste clears its default flag if
 * the target parent already holds a default flow.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.sheets.ActivityDocSheet;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITargetFlowConnector;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActivityClipboardHandler extends AbstractBPMClipboardHandler implements ModelDocSheetProvider {

	public ActivityClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	public final ModelDocSheet createModelDocSheet(IMFElement model, String itemType, IModelDocContext modelDocContext,
			DocSheetKind sheetKind) {
		// Any other sheet kind gets null, so this handler provides no sheet for it.
		if (!ModelDocSheet.STANDARD_SHEET_KIND.equals(sheetKind))
			return null;
		return new ActivityDocSheet(model, itemType, modelDocContext);
	}

	@Override
	public final boolean canContainOtherMainModel() {
		return false;
	}

	@Override
	public final Collection<? extends IMFElement> getDiagramChildren(IMFElement diagramElem, IMFElement elem) {
		// Using a set means a neighbour linked by several connectors is listed once, while a
		// self-loop adds the node itself.
		Set<IMFElement> set = new HashSet<IMFElement>();
		if (diagramElem instanceof IBPMNode) {
			// Neighbours are gathered only when the diagram element is the element asked about.
			// Otherwise, and for diagram elements that are not nodes, the result is an empty set.
			if (elem == diagramElem) {
				IBPMNode node = (IBPMNode) diagramElem;

				if (node instanceof ITargetFlowConnector) {
					for (IFlowConnector incomingConnector : ((ITargetFlowConnector) node).getIncomingFlowConnectorList()) {
						// For an incoming connector, the source node is taken to be the
						// connector's parent element.
						IMFElement srcElem = incomingConnector.getParentElement();
						set.add(srcElem);
					}
				}

				if (node instanceof ISourceFlowConnector) {
					for (IFlowConnector outgoingConnector : ((ISourceFlowConnector) node).getOutgoingFlowConnectorList()) {
						// For an outgoing connector, the neighbour is its target node instead.
						IMFElement tgxElem = outgoingConnector.getTargetBPMNode();
						set.add(tgxElem);
					}
				}
			}
		}
		// Read-only view, so callers cannot add or remove neighbours.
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
	
	@Override
	protected void fixElementToPaste(Pair<IMFElement, IMFElement> pair) {
		IMFElement newElem = pair.first;
		if (!(newElem instanceof IFlowConnector)) {
			// Only flow connectors carry the default flag that is adjusted here.
			return;
		}
		IMFElement newParent = pair.second;
		// only one default flow is allowed: drop the flag if the target already has one
		for (Iterator<?> iter = newParent.selectElements("FlowConnector").iterator(); iter.hasNext();) {
			IMFElement otherFlow = (IMFElement) iter.next();
			// Example: if an existing FlowConnector under the new parent has default="true", the
			// pasted flow loses its default attribute. If no flow is marked, the pasted flow keeps
			// its flag. The match is exact, so a value such as "TRUE" does not count.
			if ("true".equals(otherFlow.valueOf("@default"))) {
				((MFElement) newElem).setAttribute("default", null);
				return;
			}
		}
	}
}
