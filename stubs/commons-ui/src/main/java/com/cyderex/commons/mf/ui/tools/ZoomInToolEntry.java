// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool zooming in at each click. */
public class ZoomInToolEntry extends ToolEntry {
	public ZoomInToolEntry() {
		super("Zoom In", "Zoom In", null, null, ZoomTool.class);
		setToolProperty(ZoomTool.ACTION, ZoomTool.Action.IN);
	}
}
