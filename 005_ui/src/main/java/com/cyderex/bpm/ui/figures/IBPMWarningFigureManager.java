package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.editors.MFWarningLayer;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public interface IBPMWarningFigureManager extends AbstractMFBookmarkLayer.IMFBookmarkFigureManager {
	
	/**
	 * Puts one warning figure at the top-right corner of the part of the managed figure that is
	 * visible in the viewport. When the figure is scrolled out of view, the warning gets empty
	 * bounds.
	 */
	final static class WarningFigureManager {
		
		private final IBPMWarningFigureManager figure;
		private final boolean showAlways;

		public WarningFigureManager(IBPMWarningFigureManager figure) {
			this(figure, true);
		}

		public WarningFigureManager(IBPMWarningFigureManager figure, boolean showAlways) {
			// A null figure fails here, at construction, with a NullPointerException.
			Preconditions.checkNotNull(figure);
			this.figure = figure;
			this.showAlways = showAlways;
		}
		
		/**
		 * @return the index at which the warning figure is added
		 */
		public int getBookmarkIndex() {
			// This is always 0, whichever figure asks.
			return 0;
		}
		
		/**
		 * creates the warning figure of the managed figure
		 */
		public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child, MFScrollingGraphicalViewer viewer) {
			MFWarningLayer.MFWarningFigure figure = new MFWarningLayer.MFWarningFigure(child, this.figure, viewer, "BPM_WARNING_FIGURE");
			// The check runs after the warning figure is built. It throws IllegalStateException
			// when the edit part's figure is not the managed one.
			Preconditions.checkState(child.getFigure() == this.figure);
			return Collections.singletonList((AbstractMFBookmarkLayer.AbstractMFBookmarkFigure)figure);
		}

		public void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure, MFScrollingGraphicalViewer viewer) {
			// Public relocation always passes resizing = true, so the viewer's current zoom is
			// applied.
			doRelocateBookmarkFigure(bookmarkFigure, viewer, true);
		}

		private void doRelocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure, MFScrollingGraphicalViewer viewer, boolean resizing) {
			// checks if an instance of the warning figure
			if (!(bookmarkFigure instanceof MFWarningLayer.MFWarningFigure)) {
				return;
			}
			Viewport viewPort = viewer.getViewport();
			Object figure = this.figure;
			// For a wrapping figure, the bounds and coordinate translations use the inner figure.
			// The warning then follows the wrapped content, not the wrapper.
			if (this.figure instanceof AbstractWrappingFigure) {
				figure = ((AbstractWrappingFigure) this.figure).getInnerFigure();
			}
			// gets the bookmark label related to the warning figure
			AbstractMFBookmarkLayer.MFBookmarkLabel bookmarkLabel = ((MFWarningLayer.MFWarningFigure) bookmarkFigure).getBookmarkLabel();
			// doesn't show the bookmark label
			bookmarkLabel.setVisible(false);
			org.eclipse.swt.graphics.Rectangle iconBounds = bookmarkLabel.getIcon().getBounds();
			double zoom = resizing ? viewer.getZoomManager().getZoom() : 1d;
			bookmarkLabel.setZoom(zoom);
			// The icon size is scaled by the zoom and truncated. A 16x16 icon gives 24x24 at zoom
			// 1.5 and 12x12 at zoom 0.75.
			Dimension labelDim = new Dimension((int) (iconBounds.width * zoom), (int) (iconBounds.height * zoom));
			Dimension bookmarkFigureDim = labelDim.getCopy();
			// This is a copy because translateToRelative changes its argument in place. Without
			// it, the viewport's own bounds would be moved.
			Rectangle viewPortBounds = viewPort.getBounds().getCopy();
			// new location of the viewPortBounds relative to the figure
			((IFigure) figure).translateToRelative(viewPortBounds);
			Rectangle figureBounds = ((IFigure) figure).getBounds().getCopy();
			Rectangle precisionBounds = new Rectangle(figureBounds);
			Rectangle intersection = new Rectangle(precisionBounds);
			// computes the intersection between the rectangles of the viewPort and
			// the figure
			intersection.intersect(viewPortBounds);
			// the bounds are relative to the element and the zoom is different, this
			// code relocate the intersection according to the new zoom
			if (!resizing) {
				((IFigure) figure).translateToAbsolute(intersection);
			}
			Rectangle intersectionLabel = intersection.getCopy();
			// the intersection is empty, (the element is not shown, the warning
			// figure is not shown)
			if (intersectionLabel.isEmpty()) {
				// A zero-size rectangle hides the warning. Returning here keeps the label hidden
				// from the step above.
				bookmarkFigure.setBounds(new Rectangle());
				return;
			} else if (!showAlways) {
				// Example: a visible width of 40 against a 16 px icon gives dx = -24, so the
				// warning is hidden.
				int dx = -(intersectionLabel.width - bookmarkFigureDim.width);
				int dy = -(intersectionLabel.height - bookmarkFigureDim.height);
				// hides the warning when the intersection between the viewport and
				// the figure is wider or taller than the warning figure
				if (dx < 0 || dy < 0) {
					bookmarkFigure.setBounds(new Rectangle());
					return;
				}
			}

			// computes the warning figure location in absolute coordinates
			if (resizing) {
				((IFigure) figure).translateToAbsolute(intersectionLabel);
			}
			// The warning is centred on the top-right corner of the visible area. With x=100,
			// y=50, width=200 and a 16x16 icon, this gives x=292, y=42, 16x16.
			intersectionLabel.x += intersectionLabel.width - bookmarkFigureDim.width / 2;
			intersectionLabel.y -= bookmarkFigureDim.height / 2;
			intersectionLabel.width = bookmarkFigureDim.width;
			intersectionLabel.height = bookmarkFigureDim.height;
			Rectangle rect = intersectionLabel.getCopy();
			// computes the bounds in relative coordinates
			bookmarkFigure.translateToRelative(rect);
			bookmarkFigure.setBounds(rect);
			// The label is shown again only after valid bounds are set.
			bookmarkLabel.setVisible(true);
			Point intersectionTopLeft = intersectionLabel.getTopLeft().getCopy();
			Rectangle rectLabel = new Rectangle(intersectionTopLeft, labelDim);
			// The label gets the same top-left point, converted to its own coordinates, and is
			// sized to the zoomed icon.
			bookmarkLabel.translateToRelative(rectLabel);
			bookmarkLabel.setBounds(rectLabel);
		}

	}
					
}
