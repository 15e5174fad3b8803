// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;

/** The anchor of connections on a node figure's box; the node may prefer directions for its connections. */
public class ManhattanNodeAnchor extends ChopboxAnchor {
	/** The source and the target anchor of a node. */
	public static final class ManhattanNodeAnchors {
		public final ManhattanNodeAnchor sourceAnchor;
		public final ManhattanNodeAnchor targetAnchor;

		public ManhattanNodeAnchors(IFigure owner, ManhattanRaysProvider raysProvider) {
			sourceAnchor = new ManhattanNodeAnchor(owner, raysProvider);
			targetAnchor = new ManhattanNodeAnchor(owner, raysProvider);
		}
	}

	private final ManhattanRaysProvider raysProvider;

	public ManhattanNodeAnchor(IFigure owner, ManhattanRaysProvider raysProvider) {
		super(owner);
		this.raysProvider = raysProvider;
	}

	public ManhattanRaysProvider getRaysProvider() {
		return raysProvider;
	}
}
