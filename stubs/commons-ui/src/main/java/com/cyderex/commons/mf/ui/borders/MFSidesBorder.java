// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.borders;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/** A line border of a width, line style and alpha around the figure (no color: the figure's foreground). */
public class MFSidesBorder extends LineBorder implements IMFBorder {
	private final int style;
	private final int alpha;

	public MFSidesBorder(Color color, int width, int style, int alpha) {
		super(color, width);
		this.style = style;
		this.alpha = alpha;
	}

	public Shape getShape() {
		return new RectangleFigure();
	}

	@Override
	public void paint(IFigure figure, Graphics graphics, Insets insets) {
		graphics.pushState();
		try {
			graphics.setAlpha(alpha);
			graphics.setLineStyle(style);
			graphics.setLineWidth(getWidth());
			graphics.setForegroundColor(getColor() != null ? getColor() : figure.getForegroundColor());
			Rectangle r = getPaintRectangle(figure, insets).getCopy();
			r.shrink(getWidth() / 2, getWidth() / 2);
			r.width--;
			r.height--;
			graphics.drawRectangle(r);
		} finally {
			graphics.popState();
		}
	}
}
