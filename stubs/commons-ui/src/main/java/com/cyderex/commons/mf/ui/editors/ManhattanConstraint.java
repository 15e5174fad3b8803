// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.MFException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/** The bendpoints stored in a connection's bendpoints attribute: "x,y x,y ...". */
public final class ManhattanConstraint {
	private final List<Point> points;

	private ManhattanConstraint(List<Point> points) {
		this.points = points;
	}

	public List<Point> getPoints() {
		return points;
	}

	public static ManhattanConstraint createManhattanConstraint(String value) throws MFException {
		if (value == null || value.trim().isEmpty()) {
			throw new MFException("No bendpoints");
		}
		List<Point> points = new ArrayList<Point>();
		for (String pair : value.trim().split("\\s+")) {
			String[] xy = pair.split(",");
			try {
				points.add(new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())));
			} catch (RuntimeException e) {
				throw new MFException("Invalid bendpoints: " + value);
			}
		}
		return new ManhattanConstraint(points);
	}
}
