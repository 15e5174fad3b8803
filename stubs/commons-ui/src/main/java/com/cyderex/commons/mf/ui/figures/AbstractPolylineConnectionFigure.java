// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;

/** A polyline connection figure drawn thicker and in another color when selected. */
public abstract class AbstractPolylineConnectionFigure<T extends IMFElement> extends PolylineConnection
		implements IPolylineConnectionFigure {
	private Color unselectedColor;
	private Color selectedColor;

	protected AbstractPolylineConnectionFigure() {
		setLineWidth(getDefaultLineWidth(false));
	}

	public void setUnselectedColor(Color color) {
		unselectedColor = color;
		setForegroundColor(color);
	}

	public Color getUnselectedColor() {
		return unselectedColor;
	}

	public void setSelectedColor(Color color) {
		selectedColor = color;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	/** Shows the connection selected or not. */
	public void setSelected(boolean selected) {
		Color color = selected ? selectedColor : unselectedColor;
		if (color != null) {
			setForegroundColor(color);
		}
		setLineWidth(getDefaultLineWidth(selected));
	}

	protected int getDefaultLineWidth(boolean selected) {
		return selected ? 2 : 1;
	}

	public IFigure getFigureForBorder() {
		return this;
	}

	/** The arrow drawn at the target end, if it is a polygon. */
	public PolygonDecoration getTargetArrow() {
		return getTargetDecoration() instanceof PolygonDecoration arrow ? arrow : null;
	}

	public abstract void initToolTip(IMFElement model);

	/** The XPath of the graphical comment of the elements of the model. */
	public abstract String getCommentXPath(IMFRootElement root);

	public void dispose() {
	}

	/** Shows the element's current state (name, flags). */
	public abstract void updateFigure(IMFElement model, GraphicalViewer editPartViewer);
}
