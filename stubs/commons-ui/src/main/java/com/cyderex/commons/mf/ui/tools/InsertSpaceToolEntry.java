// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.ToolEntry;

/** The entry of the tool inserting space, horizontally or vertically, from where it is pressed. */
public class InsertSpaceToolEntry extends ToolEntry {
	private final boolean horizontal;

	public InsertSpaceToolEntry(boolean horizontal) {
		super(horizontal ? "Insert Space (horizontal)" : "Insert Space (vertical)",
				horizontal ? "Insert Space (horizontal)" : "Insert Space (vertical)", null, null, InsertSpaceTool.class);
		this.horizontal = horizontal;
	}

	@Override
	public Tool createTool() {
		return new InsertSpaceTool(horizontal);
	}
}
