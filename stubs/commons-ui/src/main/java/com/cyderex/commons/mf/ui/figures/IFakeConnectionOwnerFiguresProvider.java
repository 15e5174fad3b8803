// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/** A figure owning fake connections (comment links, measurements): the figures their ends attach to. */
public interface IFakeConnectionOwnerFiguresProvider {
	/** A figure a fake connection may start from. */
	interface IConnectionSourceAnchorFigure extends IFigure {
		Point buildAnchorLocation(Connection conn, Point reference);
	}

	/** A figure a fake connection may end at. */
	interface IConnectionTargetAnchorFigure extends IFigure {
		Point buildAnchorLocation(Connection conn, Point reference);
	}

	IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure();

	IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure();
}
