/*
 * Creates intermediate catching events either as ordinary nodes or attached to an element that
 * holds associated events. When the selection is itself a catching event attached to such a
 * holder, the new event goes to that holder instead. Attached events lose their diagram
 * coordinates and are marked interrupting.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;

public class AbstractAddIntermediateCatchingCommand extends AbstractAddLaneChildCommand {

	public AbstractAddIntermediateCatchingCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(publicType, modelId);
	}

	@Override
	protected IMFElement computeParent() {
		IMFElement parent = super.computeParent();
		
		// Selecting an attached catching event adds the new event to the same holder.
		if (parent instanceof IIntermediateCatching) {
			IMFElement grandParent = parent.getParentElement();
			
			if (grandParent instanceof IAssociatedEventsHolder) {
				return grandParent;
			}
		}
		
		return parent;
	}
	
	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent){
		super.fillNewElement(newElement, parent);
		// Clears the position that the lane child step has just written.
		if (parent instanceof IAssociatedEventsHolder){
			setAttribute(newElement, "gr:x", null);
			setAttribute(newElement, "gr:y", null);
			setAttribute(newElement, "interrupting", "true");
		}
	}
	
    @Override
    public boolean canAddTo(IMFElement targetModel) {
		if (targetModel instanceof ISubprocess){
			return true;
		}
		if (targetModel instanceof IAbstractTask){
			return true;
		}
		if (targetModel instanceof IBPMNodesContainer){
			return true;
		}
		return false;
    }
}
