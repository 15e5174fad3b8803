// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.gef.GraphicalViewer;

/** A connection figure routed by the Manhattan router of the diagram (horizontal and vertical segments). */
public abstract class AbstractManhattanPolylineConnectionFigure<T extends IMFElement>
		extends AbstractPolylineConnectionFigure<T> {
	protected AbstractManhattanPolylineConnectionFigure() {
	}

	@Override
	public final void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
		updateManhattanPolylineConnection(model, editPartViewer);
		initToolTip(model);
	}

	public abstract void updateManhattanPolylineConnection(IMFElement model, GraphicalViewer editPartViewer);
}
