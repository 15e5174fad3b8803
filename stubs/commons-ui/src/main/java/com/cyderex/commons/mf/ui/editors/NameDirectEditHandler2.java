// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.draw2d.geometry.Rectangle;

/** Edits the name in place in a band of the figure: along its top or its left side (a pool's or lane's title). */
public class NameDirectEditHandler2 extends NameDirectEditHandler {
	/** The editor goes along the top of the figure. */
	public static final int TOP_MGR = 0;
	/** The editor goes at the left of the figure. */
	public static final int LEFT_MGR = 1;

	private final int managerType;

	public NameDirectEditHandler2(int managerType) {
		this.managerType = managerType;
	}

	@Override
	protected org.eclipse.swt.graphics.Rectangle locate(Rectangle bounds, int prefWidth, int prefHeight) {
		int width = Math.max(prefWidth + 10, 120);
		if (managerType == LEFT_MGR) {
			return new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y + bounds.height / 2 - prefHeight / 2,
					width, prefHeight);
		}
		return new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y, Math.max(width, bounds.width / 2),
				prefHeight);
	}
}
