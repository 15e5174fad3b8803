/*
 * Positions a lane's bookmark bar over the part of the owner figure that is visible in the
 * viewport. It first builds that visible rectangle in absolute coordinates, less 10 pixels at the
 * bottom and shifted by applyOffset, and sizes the bookmark button strip from it. It then places
 * the external fragment, stacks the tab labels top to bottom to the right of it, and gives the
 * internal fragment whatever height is left below the labels. Each child converts the absolute
 * rectangle into its own coordinates before setBounds.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public final class LaneTabsBar extends BPMProjectTabsBar {

	public LaneTabsBar(String id, BPMProjectFigure fig, LaneBookmarkTab.LaneTabsBarType type, Point offset) {
		super(id, fig, type, offset);
	}

	@Override
	protected final void relocateBookmarkFigure(Rectangle viewPort, BPMProjectFigure ownerFigure) {
		// Works on a copy so that translateToRelative does not change the caller's rectangle.
		viewPort = viewPort.getCopy();
		ownerFigure.translateToRelative(viewPort);
		
		// precise rectangle
		Rectangle figOutline = ownerFigure.getBounds().getCopy();
		Rectangle preciseBox = new Rectangle(figOutline);
		
		// intersect precise outline and visible rectangle
		Rectangle visiblePrecise = new Rectangle(preciseBox);
		// Keeps only the part of the owner's bounds that lies in the viewport; with no overlap the
		// rectangle ends up empty.
		visiblePrecise.intersect(viewPort);
		ownerFigure.translateToAbsolute(visiblePrecise);

		visiblePrecise.y = visiblePrecise.y + 0;
		visiblePrecise.height = visiblePrecise.height - 0;
		// Leaves 10 pixels free at the bottom of the bar.
		visiblePrecise.height = visiblePrecise.height - 10;
		
		applyOffset(visiblePrecise);
		
		Rectangle bookmarkButtonRect = visiblePrecise.getCopy();
		// The button strip is a fixed 40 pixels wide and as tall as the visible area.
		bookmarkButtonRect.width = 40;
		getBookmarkFigure().translateToRelative(bookmarkButtonRect);
		
		// With no tabs the button collapses to zero size.
		if (getTabs().isEmpty()) {
			bookmarkButtonRect.width = 0;
			bookmarkButtonRect.height = 0;
		}
		// Clamps a negative height to zero, e.g. a visible height of 6 minus the 10-pixel margin
		// gives -4, which becomes 0.
		bookmarkButtonRect.height = Math.max(0, bookmarkButtonRect.height);
		getBookmarkFigure().setBounds(bookmarkButtonRect);
		
		boolean repaintFragment = barFragment.setHasActivatedTabs(hasActivatedTabs());
		
		// frag external
		Rectangle fragmentExternal = visiblePrecise.getCopy();
		if (barFragment.external != null && barFragment.external.getParent() != null) {
			// Throws IllegalStateException if the fragment was added to a figure other than the
			// bookmark figure.
			Preconditions.checkState(barFragment.external.getParent() == getBookmarkFigure());
			fragmentExternal.width = LaneBookmarkTab.FRAGMENT_EXTERNAL_WIDTH;
			barFragment.external.translateToRelative(fragmentExternal);
			barFragment.external.setBounds(fragmentExternal);
		}
		
		// frag internal
		Rectangle fragmentInternal = visiblePrecise.getCopy();
		
		// labels fit children
		int y = 0;
		Point labelLoc = visiblePrecise.getTopLeft().getCopy();
		// Labels start just right of the external fragment.
		labelLoc.x = labelLoc.x + LaneBookmarkTab.FRAGMENT_EXTERNAL_WIDTH;
		// y adds up the label heights, so tabs 20 and 15 tall go at offsets 0 and 20 and y ends at
		// 35.
		for (IMFBookmarkButton tab : (List<IMFBookmarkButton>) (List) getTabs()) {
			Preconditions.checkState(tab.getParent() == getBookmarkFigure());
			Dimension dimBB = tab.getBookmarkDim();
			Rectangle newLabelRect = new Rectangle(new Point(labelLoc.x, labelLoc.y + y), dimBB);
			tab.translateToRelative(newLabelRect);
			tab.setBounds(newLabelRect);
			y += dimBB.height;
		}		
		
		if (barFragment.internal != null && barFragment.internal.getParent() != null) {
			Preconditions.checkState(barFragment.internal.getParent() == getBookmarkFigure());
			fragmentInternal.x = labelLoc.x;
			fragmentInternal.width = LaneBookmarkTab.FRAGMENT_INTERNAL_WIDTH;
			barFragment.internal.translateToRelative(fragmentInternal);
			// The offset is applied after translation, so it is in relative units; e.g. height 200
			// with y 35 leaves the internal fragment 165 tall, just below the labels.
			fragmentInternal.y += y;
			fragmentInternal.height -= y;
			barFragment.internal.setBounds(fragmentInternal);
		}
		
		if (repaintFragment) {
			barFragment.repaint();
		}
	}
	
}
