/*
 * Adds a lane to a pool. computeParent finds the pool from a single selected model. In bookmark
 * mode it also records a next sibling in laneOrder, so the lane is placed right after the selected
 * element's lane. canExecute runs the same lookup and succeeds only when it yields a pool. After
 * insertion, the model updater is told of the new lane and run.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.List;

public class AddLaneCommand extends AbstractAddBPMElementCommand {

	public AddLaneCommand(String modelId) {
		super(ILane.class, modelId);
	}

	/**
	 * Fixed to false here, so only the project branch of computeParent runs. Because the method is
	 * protected and not final, a subclass can switch on the bookmark branch.
	 */
	protected boolean isFromBookmark() {
		return false;
	}

	@Override
	protected IMFElement computeParent() {
		if ((getSelection() != null) && (getSelection().size() == 1)) {
			// Clears any sibling left from an earlier call, so a stale placement is not reused.
			setNextSibling(null, null);
			IMFElement model = getSingleSelectedModel();
			if (!isFromBookmark()) {
				// Outside bookmark mode the selection must be a project, and the lane goes into
				// that project's pool.
				if (model instanceof IBPMProject) {
					return ((IBPMProject) model).getPool();
				}
			} else {
				if (model instanceof IBPMElement) {
					IPool pool = ((IBPMElement) model).getPool();
					List<String> ids = new ArrayList<String>();
					for (ILane lane : pool.getGraphLaneList()) {
						ids.add(lane.valueOf("@id"));
					}
					ILane currentLane = ((IBPMElement) model).getLane();
					// Holds the position of the lane after the current one. With no current lane
					// it equals ids.size(), so no sibling is set and the lane is appended.
					// Example: lanes a, b, c with b current gives index 2, so c becomes the
					// sibling. A current lane missing from the list makes indexOf return -1,
					// giving index 0 and the first lane as sibling.
					int index = ids.size();
					if (currentLane != null) {
						index = ids.indexOf(currentLane.valueOf("@id")) + 1;
					}
					if (ids.size() > index) {
						IMFElement nextSibling = pool.getElementById(ids
								.get(index));
						setNextSibling(nextSibling, "laneOrder");
					}
					return pool;
				}
			}
		}
		return null;
	}

	@Override
	public final boolean canExecute() {
		return computeParent() instanceof IPool;
	}

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
	}

	@Override
	protected RedoUndoOperations executePostUpdate(IMFElement newElement,
			IMFElement parent, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		MFUpdater updater = parent.getRootElement().getModelUpdater();
		updater.added(newElement, getClass(), debugInfo);
		// Returns the redo/undo operations produced by updating the model after the new lane was
		// registered.
		return updater.update(false);
	}

}
