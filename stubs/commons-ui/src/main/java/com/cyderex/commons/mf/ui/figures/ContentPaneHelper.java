// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;

/** Content panes that stack the figures of child elements (lanes in a pool, parameters in a task). */
public final class ContentPaneHelper {
	private ContentPaneHelper() {
	}

	/**
	 * A figure laying out its children in a row (horizontal) or column, stretched across; minimum
	 * width and height when not negative; the name shows in toString.
	 */
	public static Figure newToolbarContentPaneFigure(boolean horizontal, int spacing, boolean stretchMinorAxis,
			int minorAlignment, int minWidth, int minHeight, final String name) {
		Figure figure = new Figure() {
			@Override
			public String toString() {
				return "ContentPane " + name;
			}
		};
		ToolbarLayout layout = new ToolbarLayout(horizontal);
		layout.setSpacing(spacing);
		layout.setStretchMinorAxis(stretchMinorAxis);
		if (minorAlignment >= 0) {
			layout.setMinorAlignment(minorAlignment);
		}
		figure.setLayoutManager(layout);
		figure.setMinimumSize(new Dimension(Math.max(minWidth, 0), Math.max(minHeight, 0)));
		return figure;
	}
}
