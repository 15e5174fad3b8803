// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.graphics.Image;

/**
 * A draw2d layer above the diagram holding small figures ("bookmarks") attached to the figures of
 * edit parts.
 */
public abstract class AbstractMFBookmarkLayer extends FreeformLayer {
	/** Creates and places the bookmark figures of a node (the node's figure implements it). */
	public interface IMFBookmarkFigureManager {
		/** The bookmarks of the owner part; each goes on the layer named by its layer id. */
		List<AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart owner, MFScrollingGraphicalViewer viewer);

		/** The z-order of a bookmark in its layer: higher ones are drawn above. */
		int getBookmarkIndex(AbstractMFBookmarkFigure bookmarkFigure);

		/** Sets the bounds of a bookmark after the diagram scrolled, zoomed, resized or the owner moved. */
		void relocateBookmarkFigure(AbstractMFBookmarkFigure bookmarkFigure, MFScrollingGraphicalViewer viewer,
				boolean horizontalBarVisible, boolean verticalBarVisible);

		/** Whether the editor relocates the bookmarks itself (on scroll, zoom, resize and move). */
		boolean hasAutomaticPlacing();
	}

	/** A root figure whose bookmarks depend on the selection of the viewer (e.g. tabs of the selected element). */
	public interface IMFBookmarkRootFigureManager {
		void reinitBookmarkFigure(MFScrollingGraphicalViewer viewer);
	}

	/**
	 * Creates the bookmarks of a part whose figure is a {@link IMFBookmarkFigureManager}, adds them to their layers
	 * and keeps them placed while the owner figure moves; returns them (empty if the figure is none).
	 */
	public static List<AbstractMFBookmarkFigure> addBookmarkFigures(GraphicalEditPart part,
			MFScrollingGraphicalViewer viewer) {
		List<AbstractMFBookmarkFigure> added = new ArrayList<AbstractMFBookmarkFigure>();
		if (!(part.getFigure() instanceof IMFBookmarkFigureManager)) {
			return added;
		}
		IMFBookmarkFigureManager manager = (IMFBookmarkFigureManager) part.getFigure();
		LayerManager layers = LayerManager.Helper.find(part);
		for (AbstractMFBookmarkFigure figure : manager.createMFBookmarkFigures(part, viewer)) {
			IFigure layer = layers != null ? layers.getLayer(figure.getLayerId()) : null;
			if (layer == null) {
				continue;
			}
			int index = 0;
			for (Object child : layer.getChildren()) {
				if (child instanceof AbstractMFBookmarkFigure && ((AbstractMFBookmarkFigure) child).bookmarkFigureManager
						.getBookmarkIndex((AbstractMFBookmarkFigure) child) <= manager.getBookmarkIndex(figure)) {
					index++;
				}
			}
			layer.add(figure, index);
			added.add(figure);
		}
		if (manager instanceof IMFBookmarkRootFigureManager) {
			((IMFBookmarkRootFigureManager) manager).reinitBookmarkFigure(viewer);
		}
		final List<AbstractMFBookmarkFigure> figures = added;
		part.getFigure().addFigureListener(new FigureListener() {
			@Override
			public void figureMoved(IFigure source) {
				for (AbstractMFBookmarkFigure figure : figures) {
					figure.relocate();
				}
			}
		});
		for (AbstractMFBookmarkFigure figure : added) {
			figure.relocate();
		}
		return added;
	}

	/** Takes bookmarks off their layers (their owner part went away). */
	public static void removeBookmarkFigures(List<AbstractMFBookmarkFigure> figures) {
		for (AbstractMFBookmarkFigure figure : figures) {
			if (figure.getParent() != null) {
				figure.getParent().remove(figure);
			}
		}
	}

	/** Lets the root figures on the layer rebuild their bookmarks (the selection changed). */
	public void reinitBookmarkFigures() {
		for (Object child : new ArrayList<Object>(getChildren())) {
			if (child instanceof AbstractMFBookmarkFigure && ((AbstractMFBookmarkFigure) child)
					.bookmarkFigureManager instanceof IMFBookmarkRootFigureManager) {
				AbstractMFBookmarkFigure figure = (AbstractMFBookmarkFigure) child;
				((IMFBookmarkRootFigureManager) figure.bookmarkFigureManager).reinitBookmarkFigure(figure.viewer);
			}
		}
	}

	/** Places again every bookmark of this layer (the viewer scrolled, zoomed or was resized). */
	public void relocateBookmarkFigures() {
		for (Object child : new ArrayList<Object>(getChildren())) {
			if (child instanceof AbstractMFBookmarkFigure && checkBookmarkFigureType((IFigure) child)) {
				((AbstractMFBookmarkFigure) child).relocate();
			}
		}
		revalidate();
	}

	/** A bookmark: a small figure attached to the figure of its owner edit part. */
	public abstract static class AbstractMFBookmarkFigure extends Figure {
		private final GraphicalEditPart owner;
		private final IMFBookmarkFigureManager bookmarkFigureManager;
		private final MFScrollingGraphicalViewer viewer;
		private final String id;
		private final String layerId;
		private boolean useOnlyChildren;

		protected AbstractMFBookmarkFigure(GraphicalEditPart owner, IMFBookmarkFigureManager bookmarkFigureManager,
				MFScrollingGraphicalViewer viewer, String id, String layerId) {
			this.owner = owner;
			this.bookmarkFigureManager = bookmarkFigureManager;
			this.viewer = viewer;
			this.id = id;
			this.layerId = layerId;
		}

		public GraphicalEditPart getOwner() {
			return owner;
		}

		public MFScrollingGraphicalViewer getViewer() {
			return viewer;
		}

		/** The id of the layer the bookmark goes on. */
		public String getLayerId() {
			return layerId;
		}

		/** Whether only the children count for hits (the bookmark's own empty area lets the mouse through). */
		public void setUseOnlyChildrenForContainsPoint(boolean useOnlyChildren) {
			this.useOnlyChildren = useOnlyChildren;
		}

		@Override
		public boolean containsPoint(int x, int y) {
			if (!useOnlyChildren) {
				return super.containsPoint(x, y);
			}
			for (Object child : getChildren()) {
				if (((IFigure) child).isVisible() && ((IFigure) child).containsPoint(x, y)) {
					return true;
				}
			}
			return false;
		}

		/** Lets the manager place the bookmark, telling it which scroll bars of the canvas show. */
		void relocate() {
			if (!bookmarkFigureManager.hasAutomaticPlacing() || viewer.getControl() == null) {
				return;
			}
			FigureCanvas canvas = (FigureCanvas) viewer.getControl();
			bookmarkFigureManager.relocateBookmarkFigure(this, viewer,
					canvas.getHorizontalBar() != null && canvas.getHorizontalBar().isVisible(),
					canvas.getVerticalBar() != null && canvas.getVerticalBar().isVisible());
		}
	}

	/** The label of a bookmark: its icon drawn at the zoom its manager sets. */
	public static class MFBookmarkLabel extends Label {
		private double zoom = 1.0;

		public void setZoom(double zoom) {
			this.zoom = zoom;
			repaint();
		}

		protected double getZoom() {
			return zoom;
		}

		@Override
		protected void paintFigure(Graphics graphics) {
			Image icon = getIcon();
			if (zoom == 1.0 || icon == null) {
				super.paintFigure(graphics);
				return;
			}
			graphics.pushState();
			graphics.translate(getBounds().x, getBounds().y);
			graphics.scale(zoom);
			graphics.drawImage(icon, 0, 0);
			graphics.popState();
		}
	}

	/** A bookmark label reacting to the mouse: a double click goes to {@link #doubleClickPerformed}. */
	public abstract static class MFBookmarkLabelWithMouseEvents extends MFBookmarkLabel {
		protected MFBookmarkLabelWithMouseEvents() {
			addMouseListener(new MouseListener.Stub() {
				@Override
				public void mouseDoubleClicked(MouseEvent me) {
					IFigure parent = getParent();
					if (parent instanceof AbstractMFBookmarkFigure
							&& doubleClickPerformed(((AbstractMFBookmarkFigure) parent).getViewer())) {
						me.consume();
					}
				}
			});
		}

		/** Handles a double click; true if handled. */
		public boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) {
			return false;
		}
	}

	/** Whether a figure of the layer is a bookmark of this layer. */
	protected abstract boolean checkBookmarkFigureType(IFigure figure);
}
