// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ManhattanConnectionRouter;

/**
 * Routes the connections of a diagram with horizontal and vertical segments: hands on to draw2d's
 * (final) Manhattan router.
 */
public class DefaultManhattanConnectionRouter extends AbstractRouter {
	private final ManhattanConnectionRouter manhattan = new ManhattanConnectionRouter();
	private final int spacing;

	public DefaultManhattanConnectionRouter(int spacing) {
		this.spacing = spacing;
	}

	public int getSpacing() {
		return spacing;
	}

	public void route(Connection connection) {
		manhattan.route(connection);
	}

	@Override
	public void invalidate(Connection connection) {
		manhattan.invalidate(connection);
	}

	@Override
	public void remove(Connection connection) {
		manhattan.remove(connection);
	}
}
