// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool scrolling the diagram by dragging. */
public class MFPanningToolEntry extends ToolEntry {
	public MFPanningToolEntry() {
		super("Pan", "Pan", null, null, MFPanningTool.class);
	}
}
