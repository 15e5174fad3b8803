/*
 * Draws a timer start event and adds trigger bookmark figures, supplied by a TriggerFigureManager,
 * next to the base class's own bookmarks. Each bookmark method merges or chains the base behaviour
 * with the manager's, so both sets of bookmarks are created, indexed and moved together.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Image;

public class StartTimerFigure extends AbstractGenericStartEventFigure implements IBPMTriggerFigureManager {

	/**
	 * The manager is built with this figure, so it can place its trigger bookmarks relative to it;
	 * it lives as long as the figure does.
	 */
	private final TriggerFigureManager triggerFigureManager = new TriggerFigureManager(this);


   @Override
	protected Image computeIcon(final IMFElement model) {
		return BPMImages.get(BPMImages.Key.FIGURE_START_TIMER);
	}


	@Override
	public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child, MFScrollingGraphicalViewer viewer) {
		final List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> list = new ArrayList<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure>();
		// Base bookmarks come first and the manager's trigger bookmarks follow, so the list order
		// follows that sequence.
		list.addAll(super.createMFBookmarkFigures(child, viewer));
		list.addAll(triggerFigureManager.createMFBookmarkFigures(child, viewer));

		// The merged list is read-only, so callers cannot add or remove bookmarks behind the
		// manager's back.
		return Collections.unmodifiableList(list);
	}


	@Override
	public int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
		// The larger index wins. For example, with a manager index of 3 and a base index of 1, the
		// method returns 3.
		return Math.max(triggerFigureManager.getBookmarkIndex(), super.getBookmarkIndex(bookmarkFigure));
	}

	
	@Override
	public void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure, MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible, boolean verticalBarVisible) {
		// The base relocation runs before the manager's, so the trigger bookmarks are positioned
		// after the base placement has been applied.
		super.relocateBookmarkFigure(bookmarkFigure, viewer, horizontalBarVisible, verticalBarVisible);
		triggerFigureManager.relocateBookmarkFigure(bookmarkFigure, viewer);
	}
}
