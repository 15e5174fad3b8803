/*
 * Lays out a pool's bookmark tab bar over the part of the project figure that is visible in the
 * viewport. The visible area is narrowed and offset. The bookmark figure gets zero height, or zero
 * size when there are no tabs. An external fragment strip sits at the top, the tabs follow left to
 * right below it, and an internal fragment fills the remaining width after the last tab. Fragments
 * and tabs must already be children of the bookmark figure, or Preconditions throws
 * IllegalStateException.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Process bookmark tabs bar. 
 */
public final class PoolTabsBar extends BPMProjectTabsBar {

    /**
     * Constructor
     */
    public PoolTabsBar(String id, BPMProjectFigure projectFigure, PoolBookmarkTab.PoolTabsBarType barFragment,
            Point barOffsetPoint) {
        super(id, projectFigure, barFragment, barOffsetPoint);
    }

    @Override
    protected final void relocateBookmarkFigure(Rectangle viewPortBounds, BPMProjectFigure projectFigure) {
        // Translate viewport bounds
        viewPortBounds = viewPortBounds.getCopy();
        projectFigure.translateToRelative(viewPortBounds);
        Rectangle figureBounds = projectFigure.getBounds().getCopy();
        // Check that at least part of the bookmark is inside the viewport
        Rectangle precisionBounds = new Rectangle(figureBounds);
        Rectangle intersection = new Rectangle(precisionBounds);
        intersection.intersect(viewPortBounds);
        // Translate back to abs
        projectFigure.translateToAbsolute(intersection);
        // Deltas
        intersection.width -= 10;
        applyOffset(intersection);
        // Bounds for bookmark decoration
        Rectangle rect = intersection.getCopy();
        // The bookmark figure itself has zero height; its children get their own bounds below.
        rect.height = 0;
        // Setting bookmark shape
        getBookmarkFigure().translateToRelative(rect);
        if (getTabs().isEmpty()) {
            rect.width = 0;
            rect.height = 0;
        }
        getBookmarkFigure().setBounds(rect);
        // Translate fragments
        boolean fragmentChangedState = barFragment.setHasActivatedTabs(hasActivatedTabs());
        // --> Bounds for external fragment
        Rectangle fragmentRectExternal = intersection.getCopy();
        // Setting fragment external figure bounds
        if (barFragment.external != null && barFragment.external.getParent() != null) {
            Preconditions.checkState(barFragment.external.getParent() == getBookmarkFigure());
            fragmentRectExternal.height = PoolBookmarkTab.FRAGMENT_EXTERNAL_HEIGHT;
            barFragment.external.translateToRelative(fragmentRectExternal);
            barFragment.external.setBounds(fragmentRectExternal);
        }
        // --> Bounds for internal fragment
        Rectangle fragmentRectInternal = intersection.getCopy();
        // Translate tabs
        Point intersectionTopLeft = intersection.getTopLeft().getCopy();
        // Tabs start below the external fragment so they don't overlap it.
        intersectionTopLeft.y += PoolBookmarkTab.FRAGMENT_EXTERNAL_HEIGHT; // Do not overlap external
        int dx = 0;
        for (IMFBookmarkButton tab : (List<IMFBookmarkButton>) (List) getTabs()) {
            Preconditions.checkState(tab.getParent() == getBookmarkFigure());
            Dimension tabDim = tab.getBookmarkDim();
            // dx adds up tab widths: tabs 80 and 60 wide sit at x+0 and x+80, leaving dx at 140.
            Rectangle rectLabel = new Rectangle(new Point(intersectionTopLeft.x + dx, intersectionTopLeft.y), tabDim);
            tab.translateToRelative(rectLabel);
            tab.setBounds(rectLabel);
            dx += tabDim.width;
        }
        // --> Setting fragment internal figure bounds
        if (barFragment.internal != null && barFragment.internal.getParent() != null) {
            Preconditions.checkState(barFragment.internal.getParent() == getBookmarkFigure());
            fragmentRectInternal.y = intersectionTopLeft.y;
            fragmentRectInternal.height = PoolBookmarkTab.FRAGMENT_INTERNAL_HEIGHT;
            barFragment.internal.translateToRelative(fragmentRectInternal);
            // The internal fragment starts after the last tab and loses the same width, 140 in the
            // example above.
            fragmentRectInternal.x += dx;
            fragmentRectInternal.width -= dx;
            barFragment.internal.setBounds(fragmentRectInternal);
        }
        // Handle state change
        if (fragmentChangedState) {
            // Repaints only when setHasActivatedTabs reports a change.
            barFragment.repaint();
        }
    }
}
