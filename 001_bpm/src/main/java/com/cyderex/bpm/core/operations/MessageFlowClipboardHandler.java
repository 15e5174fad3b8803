package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IMessageFlow;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.MFAbstractClipboardContext;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Clipboard handler for message flows. It copies the name and the "to" target reference, and
 * decides whether a flow may be cut or pasted.
 */
public class MessageFlowClipboardHandler extends AbstractBPMClipboardHandler {
	/**
	 * Only comment node types are put in this map.
	 */
	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();
	static {
		ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardIdRefsAttributeDescriptor("to",
				"Target", ModelDocAttributeType.GENERAL));
		addBPMCommentNodeTypes(CHILD_NODE_TYPES);
	}

	public MessageFlowClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}
	
	public final boolean canCut(IMFElement elem, Set<IMFElement> elems) {
		String to = elem.valueOf("@to");
		if (elems.contains(elem.getElementById(to))) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * A pasted flow counts as valid only if it is an IMessageFlow whose target resolved.
	 */
	public boolean isValidAfterPasteOperation(IMFElement elem) {
		if(elem instanceof IMessageFlow){
			IMessageFlow msgFlow = (IMessageFlow)elem;
			if(msgFlow.getTarget()!=null){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null return makes the paste skip this flow. Contexts that are not
	 * MFAbstractClipboardContext skip every check and go straight to the superclass.
	 */
	@Override
	public final Pair<IMFElement, IMFElement> getElementToPaste(
			Element copy, ClipboardContext clipboardContext, String pathToUnit,
			IMFElement targetElem, String parentId, IProgressMonitor monitor) {
		
		if (clipboardContext instanceof MFAbstractClipboardContext) {
			// Checks target element
			String toIdRef = copy.attributeValue("to");
			MFAbstractClipboardContext abstractClipboardContext = (MFAbstractClipboardContext) clipboardContext;
			IBPMElement mainTargetElement = (IBPMElement) abstractClipboardContext.getMainTargetElem();			
			// Resolved through the main target, so it is null when the id is not found there.
			IBPMElement toIdRefElement = (IBPMElement) mainTargetElement.getElementById(toIdRef);
			// When pasting beneath something other than the main target, and the main target is a
			// task, only intermediate catching elements may receive the flow.
			if(mainTargetElement != targetElem && mainTargetElement instanceof IAbstractTask && !(targetElem instanceof IIntermediateCatching)){
				return null;
			}
			// The target is copied along with the flow. The flow is refused when it would land in
			// the target's own pool while that pool differs from the main target's pool.
			if(clipboardContext.isUsedInClipboardElementSet(toIdRef)){
				if(toIdRefElement != null) {		
					IPool toPool = toIdRefElement.getPool();
					if(toPool != null && targetElem != null 
							&& ((IBPMElement)targetElem).getPool() == toPool 
							&& ((IBPMElement) targetElem).getPool() != mainTargetElement.getPool() ) {
						return null;
					}					
				}
			}else if(!clipboardContext.isUsedInProject(toIdRef)){
				return null;
			}
			else {
				// The target stays outside the pasted set, so this is an external connection.
				if(clipboardContext.excludeExternalConnections()){
					return null;
				}
				IPool mainTargetPool = mainTargetElement.getPool();
				if(mainTargetPool == null){
					return null;
				}else{
					IMFElement bpmNode = mainTargetPool.getElementById(toIdRef);					
					// An external message flow connecting to the same pool is not allowed
					if(bpmNode instanceof IPool && mainTargetPool == bpmNode){						
						return null;
					}					
				}				
			}
		}
		
		return super.getElementToPaste(copy,
				clipboardContext, pathToUnit, targetElem, parentId, monitor);
	}
	
}
