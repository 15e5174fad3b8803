// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.geometry.Ray;

/** The four directions of Manhattan routing. */
public final class ManhattanRayHelper {
	public static final Ray UP = new Ray(0, -1);
	public static final Ray DOWN = new Ray(0, 1);
	public static final Ray LEFT = new Ray(-1, 0);
	public static final Ray RIGHT = new Ray(1, 0);

	private ManhattanRayHelper() {
	}
}
