// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/** An ellipse of a given size with an inner ellipse at a distance inside it. */
public class DoubleEllipse extends Shape {
	private Dimension preferredEllipseSize;
	private int distance = 3;
	private boolean innerVisible;

	public DoubleEllipse(Dimension size) {
		setEllipseSize(size);
	}

	public Dimension getPreferredEllipseSize() {
		return preferredEllipseSize;
	}

	public void setEllipseSize(Dimension size) {
		preferredEllipseSize = size.getCopy();
		setPreferredSize(size.getCopy());
		setSize(size.getCopy());
		revalidate();
	}

	public void setDistance(int distance) {
		this.distance = distance;
		repaint();
	}

	public void setInnerVisible(boolean innerVisible) {
		this.innerVisible = innerVisible;
		repaint();
	}

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillOval(getBounds().getCopy().resize(-1, -1));
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		Rectangle r = getBounds().getCopy().resize(-1, -1);
		graphics.drawOval(r);
		if (innerVisible) {
			graphics.drawOval(r.shrink(distance, distance));
		}
	}
}
