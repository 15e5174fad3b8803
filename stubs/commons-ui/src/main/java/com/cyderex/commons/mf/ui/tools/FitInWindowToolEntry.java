// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool zooming the whole diagram into the window at a click. */
public class FitInWindowToolEntry extends ToolEntry {
	public FitInWindowToolEntry() {
		super("Fit in Window", "Fit in Window", null, null, ZoomTool.class);
		setToolProperty(ZoomTool.ACTION, ZoomTool.Action.FIT);
	}
}
