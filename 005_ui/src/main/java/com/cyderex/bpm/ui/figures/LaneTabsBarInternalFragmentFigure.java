/*
 * Paints the internal fragment of a lane tab bar as a single image at the figure's top-left, the
 * same image whether or not tabs are activated.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class LaneTabsBarInternalFragmentFigure extends BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure {

  final LaneBookmarkTab.LaneTabsBarType laneTabsBarType;

  /**
   * Creates the internal fragment figure for the given lane tabs bar type.
   */
  LaneTabsBarInternalFragmentFigure(LaneBookmarkTab.LaneTabsBarType laneTabsBarType, boolean actioned) {
    super(actioned);
    this.laneTabsBarType = laneTabsBarType;
  }

  @Override
  public void paint(Graphics graphics) {
    graphics.pushState();
    try {
      Rectangle bounds = getBounds().getCopy();
      graphics.translate(bounds.getTopLeft().getCopy());
      // Only the first entry of FRAGMENT_IMGS_INTERNAL is used; translating by the bounds first
      // makes 0,0 the figure's corner.
      graphics.drawImage(LaneBookmarkTab.FRAGMENT_IMGS_INTERNAL[0].image, 0, 0);
    } catch (Throwable t) {
      Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
    } finally {
      graphics.restoreState();
      graphics.popState();
    }
  }
}
