/*
 * Paints an outer fragment of a lane tab bar by stacking two images at the figure's top-left. It
 * picks the active or the inactive image set by whether the bar has activated tabs.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class LaneTabsBarExternalFragmentFigure extends BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure {

  final LaneBookmarkTab.LaneTabsBarType laneTabsBarType;

  /**
   * Creates the fragment figure for the given lane tabs bar type.
   */
  LaneTabsBarExternalFragmentFigure(LaneBookmarkTab.LaneTabsBarType laneTabsBarType, boolean actioned) {
    super(actioned);
    this.laneTabsBarType = laneTabsBarType;
  }

  @Override
  public void paint(Graphics graphics) {
    graphics.pushState();
    try {
      Rectangle bounds = getBounds().getCopy();
      graphics.translate(bounds.getTopLeft().getCopy());
      final AbstractBPMBookmarkTab._BPMBookmarkImage[] images = this.hasActivatedTabs()
          ? LaneBookmarkTab.FRAGMENT_IMGS_ACT
          : LaneBookmarkTab.FRAGMENT_IMGS_INACT;
      graphics.drawImage(images[0].image, 0, 0);
      // The second image sits directly below the first, offset by the first entry's stored height;
      // errors are logged so painting goes on.
      graphics.drawImage(images[1].image, 0, images[0].height);
    } catch (Throwable t) {
      Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
    } finally {
      graphics.restoreState();
      graphics.popState();
    }
  }
}
