/*
 * Controls how flow connectors are copied and pasted. It registers an expression as the only child
 * node type, lists the attributes carried on the clipboard, and decides whether a connector may be
 * cut or pasted. Cutting needs the connector's "to" element to be in the cut set. On paste,
 * getElementToPaste checks the copied "to" reference against the clipboard set, the project and
 * the pools of the paste targets. It returns null to drop the connector and otherwise hands the
 * copy to the inherited paste logic. isValidAfterPasteOperation then accepts a pasted connector
 * only when it resolves a target node.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.MFAbstractClipboardContext;
import com.cyderex.commons.startup.commons.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

public class FlowConnectorClipboardHandler extends AbstractBPMClipboardHandler {

	public FlowConnectorClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}

	@Override
	void fillChildNodeTypesMap(
			Map<String, Class<? extends IMFElement>> childNodeTypesMap) {
		addChildNodeType(childNodeTypesMap,IExpression.class);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		attributesToCopy.add( TO );
		// The default flag is copied as a boolean, and the "targetId" reference is copied as a
		// UUID reference rather than a plain id.
		attributesToCopy.add( new ClipboardBooleanAttributeDescriptor("default","Default",ModelDocAttributeType.GENERAL,MFCommonPropertyGroup.GENERAL));
		attributesToCopy.add( new ClipboardUUIDRefsAttributeDescriptor("targetId","Start Event",false,ModelDocAttributeType.GENERAL,MFCommonPropertyGroup.GENERAL));
		// These are the same shared notification descriptors that LaneClipboardHandler registers,
		// so connectors and lanes copy mail settings the same way.
		attributesToCopy.add( LaneClipboardHandler.MAIL_NOTIFICATION_PROPERTY );
		attributesToCopy.add( LaneClipboardHandler.MAIL_NOTIFICATION_MESSAGE_PROPERTY );
	}

	/**
	 * Returns true only when the element whose id is in this connector's "to" attribute is itself
	 * in the set being cut. For example, cutting a connector without the node it points to gives
	 * false.
	 */
	public final boolean canCut(IMFElement elem, Set<IMFElement> elementsSet) {
		String id = elem.valueOf("@to");
		if ( elementsSet.contains( elem.getElementById(id) ) ) return true;
		return false;
	}


	// Connectors are valid only if they specify a target node
	public boolean isValidAfterPasteOperation(IMFElement elem) {
		if(elem instanceof IFlowConnector){
			IFlowConnector flowConnector = (IFlowConnector) elem;
			if(flowConnector.getTargetBPMNode() != null){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null to drop the copied connector from the paste. The checks run only for an
	 * MFAbstractClipboardContext; any other context goes straight to the inherited paste.
	 */
	@Override
	public final Pair<IMFElement, IMFElement> getElementToPaste(Element copy,
			ClipboardContext operationContext, String oldId,
			IMFElement mainTargetElem, String mainTargetId,
			IProgressMonitor monitor) {
		if(operationContext instanceof MFAbstractClipboardContext){
String toIdRef = copy.attributeValue("to");
            MFAbstractClipboardContext context = (MFAbstractClipboardContext) operationContext;
            // The context's main target can differ from the mainTargetElem argument, which is the
            // element receiving this copy, and both are later compared by pool.
            IBPMElement mainTargetBPMElem = (IBPMElement) context.getMainTargetElem();

            // Resolves the copied "to" id inside the main target's model; the result is null when
            // that id is not found there.
            IBPMElement toIdRefResult = (IBPMElement) mainTargetBPMElem.getElementById(toIdRef);

  			// Case 1
  			// Can only be pasted into the root of a process
            // (Except if we are pasting into an intermediate catching event)
            if(mainTargetBPMElem != mainTargetElem
                    && mainTargetBPMElem instanceof IAssociatedEventsHolder
                        && ! (mainTargetElem instanceof IIntermediateCatching)){
			return null;
            }

            // This is the pool of the context's main target, and the checks in cases 2 and 3
            // compare other pools against it.
            IPool mainTargetElem_OwnerProcess = mainTargetBPMElem.getPool();

			// Case 2
			if (operationContext.isUsedInClipboardElementSet(toIdRef)){
                if (toIdRefResult != null) {

                    IPool toRefElem_OwnerProcess = (toIdRefResult).getPool();

				// Case 2.a
                    if (toRefElem_OwnerProcess != null
                        && mainTargetElem != null
							&& ( (IBPMElement) mainTargetElem).getPool() == toRefElem_OwnerProcess
							&& ( (IBPMElement) mainTargetElem).getPool() != mainTargetBPMElem.getPool()) {
					return null;
				}

				// Case 2.b
                    IPool toElem_OwnerProcess = toIdRefResult.getPool();

                    if (toElem_OwnerProcess != null && mainTargetElem != null) {
                        IPool targetElem_OwnerProcess = ( (IBPMElement) mainTargetElem).getPool();
                    if (targetElem_OwnerProcess == toElem_OwnerProcess
                            && targetElem_OwnerProcess != mainTargetElem_OwnerProcess) {
						return null;
					}
				}
			}
				// Case 2.c: the connector's target is not found
				else{
					// When the target cannot be resolved, rejects the paste if the receiving
					// element has a pool other than the main target's pool.
					if(((IBPMElement) mainTargetElem).getPool() != null && ((IBPMElement) mainTargetElem).getPool() != mainTargetBPMElem.getPool()){
						return null;
					}

					IPool targetElem_OwnerProcess = ( (IBPMElement) mainTargetElem).getPool();

					if (targetElem_OwnerProcess != null && targetElem_OwnerProcess != mainTargetElem_OwnerProcess) {
						return null;
					}

				}
				
            } else {
                // Case 3
                if (!context.isUsedInProject(toIdRef)) {
                    return null;
                }

                if (context.excludeExternalConnections()) {
                    return null;
                }

                IPool mainTargetElemOwnerProcess = mainTargetBPMElem.getPool();
                if (mainTargetElemOwnerProcess == null) {
                    return null;
                }

                IMFElement toRefElement = mainTargetElemOwnerProcess.getElementById(
                    toIdRef);
                // If the id is not found in that pool, or is not a BPM element, these pool checks
                // are skipped and the paste goes on.
                if (toRefElement instanceof IBPMElement) {
                    // The 'to' element must belong to the same pool as the main target element.
                    IMFElement toRefElemOwnerProcess = ( (IBPMElement)
                        toRefElement).getPool();
                    if (mainTargetElemOwnerProcess != toRefElemOwnerProcess) {
                        return null;
                    }

                    // Also the main target element and the 'to' element have
                    // to be in the same process.
                    IPool toElemOwnerProcess = ( (IBPMElement)
                                                      toRefElement).
                        getPool();
                    if (mainTargetElem_OwnerProcess != toElemOwnerProcess) {
                        return null;
                    }
                }
            }
 		}
		// Reached when no rule rejected the copy, or when the context is not an
		// MFAbstractClipboardContext.
		return super.getElementToPaste(copy , operationContext ,
				 oldId , mainTargetElem , mainTargetId ,
				 monitor);
		
	}
}
