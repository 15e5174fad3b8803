// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool zooming to a dragged rectangle. */
public class ZoomToRectangleToolEntry extends ToolEntry {
	public ZoomToRectangleToolEntry() {
		super("Zoom to Rectangle", "Zoom to Rectangle", null, null, ZoomTool.class);
		setToolProperty(ZoomTool.ACTION, ZoomTool.Action.RECTANGLE);
	}
}
