/*
 * Base for commands that add a node inside a node container, placing it at the creation point.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractAddLaneChildCommand extends AbstractAddBPMElementCommand {

	public AbstractAddLaneChildCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(publicType, modelId);
	}

	@Override
	public final boolean canExecute() {
		// The command can execute only when the parent resolved from the selection is accepted by
		// canAddTo.
		IMFElement parent = computeParent();
		return canAddTo(parent);
	}

	@Override
    public boolean canAddTo(IMFElement targetModel) {
		return (targetModel instanceof IBPMNodesContainer);
    }

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent){
		super.fillNewElement(newElement, parent);
		Point location = getLocation();
		if (location != null) {
		    // Negative coordinates are raised to zero; for example, a drop at (-15, 40) becomes
		    // (0, 40).
		    location.x = Math.max(location.x,  0);
		    location.y = Math.max(location.y,  0);
			setLocation(newElement, "gr:x", "gr:y");
		}
	}

}
