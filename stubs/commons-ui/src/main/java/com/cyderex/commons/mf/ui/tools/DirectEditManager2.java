// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** Placing direct edit cell editors over the figures. */
public final class DirectEditManager2 {
	private DirectEditManager2() {
	}

	/**
	 * A location of the diagram (absolute figure coordinates, i.e. of the figure canvas) as a location in the
	 * parent of the cell editor's control.
	 */
	public static Point relocateToFigureCanvas(Point loc, CellEditor cellEditor, Text text) {
		Control control = cellEditor.getControl() != null ? cellEditor.getControl() : text;
		Control canvas = control;
		while (canvas != null && !(canvas instanceof FigureCanvas)) {
			canvas = canvas.getParent();
		}
		if (canvas == null || canvas == control.getParent()) {
			return loc.getCopy();
		}
		org.eclipse.swt.graphics.Point p = control.getDisplay().map(canvas, control.getParent(), loc.x, loc.y);
		return new Point(p.x, p.y);
	}
}
