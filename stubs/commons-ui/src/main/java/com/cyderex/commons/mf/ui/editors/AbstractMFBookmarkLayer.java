// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;

/**
 * A draw2d layer above the diagram holding small figures ("bookmarks") attached to the figures of
 * edit parts.
 */
public abstract class AbstractMFBookmarkLayer extends Layer {
	/** Creates and places the bookmark figures of a node. */
	public interface IMFBookmarkFigureManager {
	}

	/** A bookmark: a small figure attached to the figure of its owner edit part. */
	public abstract static class AbstractMFBookmarkFigure extends Figure {
		private final GraphicalEditPart owner;
		private final IMFBookmarkFigureManager bookmarkFigureManager;
		private final MFScrollingGraphicalViewer viewer;
		private final String id;
		private final String layerId;

		protected AbstractMFBookmarkFigure(GraphicalEditPart owner, IMFBookmarkFigureManager bookmarkFigureManager,
				MFScrollingGraphicalViewer viewer, String id, String layerId) {
			this.owner = owner;
			this.bookmarkFigureManager = bookmarkFigureManager;
			this.viewer = viewer;
			this.id = id;
			this.layerId = layerId;
			setLayoutManager(new ToolbarLayout(true));
		}

		public GraphicalEditPart getOwner() {
			return owner;
		}

		public MFScrollingGraphicalViewer getViewer() {
			return viewer;
		}
	}

	/** The label of a bookmark. */
	public static class MFBookmarkLabel extends Label {
		/** The zoom of the viewer the label is shown in. */
		protected double getZoom() {
			IFigure parent = getParent();
			if (parent instanceof AbstractMFBookmarkFigure && ((AbstractMFBookmarkFigure) parent).getViewer() != null) {
				return ((ScalableRootEditPart) ((AbstractMFBookmarkFigure) parent).getViewer().getRootEditPart())
						.getZoomManager().getZoom();
			}
			return 1.0;
		}
	}

	/** A bookmark label reacting to the mouse. */
	public abstract static class MFBookmarkLabelWithMouseEvents extends MFBookmarkLabel {
		/** Handles a double click; true if handled. */
		public boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) {
			return false;
		}
	}

	/** Whether a figure of the layer is a bookmark of this layer. */
	protected abstract boolean checkBookmarkFigureType(IFigure figure);
}
