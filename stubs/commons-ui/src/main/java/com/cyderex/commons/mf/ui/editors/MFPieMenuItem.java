// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/** An item of the pie menu: a tool entry (activated when chosen) with its image. */
public class MFPieMenuItem {
	/** The size of an item's button. */
	public static final Point CONTROL_SIZE = new Point(24, 24);

	/** The item opening the properties of the element. */
	public abstract static class OpenPropertyAction {
		protected abstract void execute(IMFElement element);
	}

	private final ToolEntry toolEntry;
	private final Image image;

	MFPieMenuItem(ToolEntry toolEntry, Image image) {
		this.toolEntry = toolEntry;
		this.image = image;
	}

	ToolEntry getToolEntry() {
		return toolEntry;
	}

	Image getImage() {
		return image;
	}
}
