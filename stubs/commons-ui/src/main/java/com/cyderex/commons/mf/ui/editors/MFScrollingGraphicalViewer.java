// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/** The viewer of a graph editor page: GEF's scrolling viewer knowing its editor. */
public class MFScrollingGraphicalViewer extends ScrollingGraphicalViewer {
	private final MFGraphEditor graphEditor;

	public MFScrollingGraphicalViewer(MFGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
	}

	public MFGraphEditor getGraphEditor() {
		return graphEditor;
	}

	/** The viewport of the canvas (the visible part of the diagram). */
	public Viewport getViewport() {
		return ((FigureCanvas) getControl()).getViewport();
	}

	public ZoomManager getZoomManager() {
		return ((ScalableRootEditPart) getRootEditPart()).getZoomManager();
	}
}
