// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/** A diamond of a given size. */
public class Diamond extends Shape {
	public Diamond(Dimension size) {
		setPreferredSize(size.getCopy());
		setSize(size.getCopy());
	}

	private PointList points() {
		Rectangle r = getBounds().getCopy();
		r.width--;
		r.height--;
		PointList points = new PointList(4);
		points.addPoint(r.x + r.width / 2, r.y);
		points.addPoint(r.right(), r.y + r.height / 2);
		points.addPoint(r.x + r.width / 2, r.bottom());
		points.addPoint(r.x, r.y + r.height / 2);
		return points;
	}

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillPolygon(points());
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawPolygon(points());
	}
}
