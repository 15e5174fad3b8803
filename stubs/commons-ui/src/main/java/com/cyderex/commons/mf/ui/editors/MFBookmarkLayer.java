// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

/** The layer of the plain bookmarks of the nodes (labels and tabs of pools, lanes, the project). */
public class MFBookmarkLayer extends AbstractMFBookmarkLayer {
	public static final String LAYER_ID = "MFBookmarkLayer";

	/** A plain bookmark, drawn with an alpha. */
	public static class MFBookmarkFigure extends AbstractMFBookmarkFigure {
		private int alpha = 255;

		public MFBookmarkFigure(GraphicalEditPart owner, IMFBookmarkFigureManager bookmarkFigureManager,
				MFScrollingGraphicalViewer viewer, String id) {
			super(owner, bookmarkFigureManager, viewer, id, LAYER_ID);
		}

		public void setAlpha(int alpha) {
			this.alpha = alpha;
			repaint();
		}

		@Override
		public void paint(Graphics graphics) {
			if (alpha < 255) {
				graphics.setAlpha(alpha);
			}
			super.paint(graphics);
		}
	}

	@Override
	protected boolean checkBookmarkFigureType(IFigure figure) {
		return figure instanceof MFBookmarkFigure;
	}
}
