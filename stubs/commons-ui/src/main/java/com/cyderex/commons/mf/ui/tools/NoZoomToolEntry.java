// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool setting the zoom back to 100% at a click. */
public class NoZoomToolEntry extends ToolEntry {
	public NoZoomToolEntry() {
		super("No Zoom", "No Zoom", null, null, ZoomTool.class);
		setToolProperty(ZoomTool.ACTION, ZoomTool.Action.NONE);
	}
}
