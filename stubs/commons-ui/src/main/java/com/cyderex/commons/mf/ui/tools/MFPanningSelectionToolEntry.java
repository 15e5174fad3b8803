// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.palette.ToolEntry;

/** The entry of the selection tool (space bar + drag pans). */
public class MFPanningSelectionToolEntry extends ToolEntry {
	public MFPanningSelectionToolEntry() {
		super("Select", "Select", null, null, MFPanningSelectionTool.class);
	}
}
