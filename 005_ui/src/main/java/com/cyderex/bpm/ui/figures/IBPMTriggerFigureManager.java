/*
 * Gives figures carrying a trigger bookmark a helper, TriggerFigureManager, that creates one
 * trigger bookmark figure for its owner and positions it. Placement scales the bookmark icon by
 * the viewer's zoom, clips the owner's bounds to the visible viewport and centres the icon on the
 * right edge at the bottom of the visible part; when that part is smaller than the icon the
 * bookmark gets empty bounds and its label stays hidden.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.editors.BPMTriggerLayer;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;

import java.util.Collections;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Rectangle;

public interface IBPMTriggerFigureManager extends AbstractMFBookmarkLayer.IMFBookmarkFigureManager {

	static class TriggerFigureManager {

		private final IBPMTriggerFigureManager figure;

		public TriggerFigureManager(IBPMTriggerFigureManager figure) {
			// A null owner fails here with a NullPointerException.
			Preconditions.checkNotNull(figure);
			this.figure = figure;
		}
		
		public int getBookmarkIndex() {
			return 0;
		}

		public Set<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child,
		MFScrollingGraphicalViewer viewer) {
			AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure = new BPMTriggerLayer.TriggerBookmarkFigure(child, figure, viewer, "BPM_TRIGGER_FIGURE");
			// The edit part's figure must be the owner itself, otherwise an IllegalStateException
			// is thrown after the bookmark figure is already built.
			Preconditions.checkState(child.getFigure() == figure);
			return Collections.singleton(bookmarkFigure);
		}

		public void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,	MFScrollingGraphicalViewer viewer) {
			doRelocateBookmarkFigure(bookmarkFigure, viewer, true);
		}

		private void doRelocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,	MFScrollingGraphicalViewer viewer, boolean resizing) {

			// Other bookmark kinds are ignored and keep their bounds.
			if (!(bookmarkFigure instanceof BPMTriggerLayer.TriggerBookmarkFigure))
				return;
			
			Viewport viewPort = viewer.getViewport();

			Object figure = this.figure;
			// Geometry is taken from the inner figure when the owner wraps another.
			if (this.figure instanceof AbstractWrappingFigure) {
				figure = ((AbstractWrappingFigure) this.figure).getInnerFigure();
			}

			AbstractMFBookmarkLayer.MFBookmarkLabel bookmarkLabel = ((BPMTriggerLayer.TriggerBookmarkFigure) bookmarkFigure).getBookmarkLabel();
			// Hidden first so that any early return below leaves the label invisible.
			bookmarkLabel.setVisible(false);

			Rectangle iconBounds = bookmarkLabel.getIcon().getBounds();

			double zoom = resizing ? viewer.getZoomManager().getZoom() : 1;

			bookmarkLabel.setZoom(zoom);

			// The icon is scaled by zoom, e.g. 16 by 16 at zoom 1.5 gives 24 by 24.
			Dimension labelDim = new Dimension((int)(iconBounds.width*zoom), (int)(iconBounds.height*zoom));

			Dimension bookmarkFigureDim = labelDim.getCopy();

			org.eclipse.draw2d.geometry.Rectangle viewPortBounds = viewPort.getBounds().getCopy();

			((IFigure) figure).translateToRelative(viewPortBounds);

			org.eclipse.draw2d.geometry.Rectangle figureBounds = ((IFigure) figure).getBounds().getCopy();

			org.eclipse.draw2d.geometry.Rectangle precisionBounds = new org.eclipse.draw2d.geometry.Rectangle(figureBounds);

			org.eclipse.draw2d.geometry.Rectangle intersection = new org.eclipse.draw2d.geometry.Rectangle(precisionBounds);

			// Keeps only the part of the figure inside the viewport, in the figure's coordinates.
			intersection.intersect(viewPortBounds);

			// Without resizing the conversion to absolute coordinates happens before the size
			// check; with resizing it happens after.
			if (!resizing)
				((IFigure) figure).translateToAbsolute(intersection);

			org.eclipse.draw2d.geometry.Rectangle intersectionLabel = intersection.getCopy();

			int dx = intersectionLabel.width - bookmarkFigureDim.width;
			int dy = intersectionLabel.height - bookmarkFigureDim.height;
			
			if (dx < 0 || dy < 0) {
				bookmarkFigure.setBounds(new org.eclipse.draw2d.geometry.Rectangle());
				return; 
			}

			if (resizing)
				((IFigure) figure).translateToAbsolute(intersectionLabel);

			// With the visible part at (100,200) sized 80 by 40 and a 24 by 24 icon, x becomes
			// 100+80-12=168 and y 200+40-24=216, so the icon rests on the bottom with half of it
			// past the right edge.
			intersectionLabel.x += intersectionLabel.width - bookmarkFigureDim.width / 2;
			intersectionLabel.y += intersectionLabel.height - bookmarkFigureDim.height;

			intersectionLabel.width = bookmarkFigureDim.width;
			intersectionLabel.height = bookmarkFigureDim.height;

			org.eclipse.draw2d.geometry.Rectangle rect = intersectionLabel.getCopy();

			bookmarkFigure.translateToRelative(rect);

			bookmarkFigure.setBounds(rect);

			bookmarkLabel.setVisible(true);

			Point intersectionTopLeft = intersectionLabel.getTopLeft().getCopy(); 

			org.eclipse.draw2d.geometry.Rectangle rectLabel = new org.eclipse.draw2d.geometry.Rectangle(intersectionTopLeft, labelDim);

			bookmarkLabel.translateToRelative(rectLabel);

			bookmarkLabel.setBounds(rectLabel);
		}
	}

}
