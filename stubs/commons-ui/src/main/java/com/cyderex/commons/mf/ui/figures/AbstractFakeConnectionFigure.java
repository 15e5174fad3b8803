// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;

/** The figure of a fake connection (comment link, measurement). */
public abstract class AbstractFakeConnectionFigure<T extends AbstractFakeConnection> extends PolylineConnection
		implements IMFFigure {
	private Color unselectedColor;

	public void setUnselectedColor(Color color) {
		unselectedColor = color;
		setForegroundColor(color);
	}

	public Color getUnselectedColor() {
		return unselectedColor;
	}

	/** Shows the connection's current state. */
	public void update(AbstractFakeConnection model, GraphicalViewer editPartViewer) {
		repaint();
	}

	public IFigure getFigureForBorder() {
		return this;
	}

	/** The XPath of the graphical comment of the elements of the model. */
	public abstract String getCommentXPath(IMFRootElement root);
}
