// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Region;

/** Makes SWT regions (the shapes of the pie menu's items) and disposes them all at the end. */
public class MFRegionProvider {
	private final List<Region> regions = new ArrayList<Region>();

	/** The points (x0, y0, x1, y1 ...) of a polygon approximating a circle. */
	public static int[] circle(int centerX, int centerY, int radius) {
		int n = 32;
		int[] points = new int[2 * n];
		for (int i = 0; i < n; i++) {
			double angle = 2 * Math.PI * i / n;
			points[2 * i] = centerX + (int) Math.round(radius * Math.cos(angle));
			points[2 * i + 1] = centerY + (int) Math.round(radius * Math.sin(angle));
		}
		return points;
	}

	/** A new empty region, disposed with this provider. */
	public Region getRegion() {
		Region region = new Region();
		regions.add(region);
		return region;
	}

	public void dispose() {
		for (Region region : regions) {
			region.dispose();
		}
		regions.clear();
	}
}
