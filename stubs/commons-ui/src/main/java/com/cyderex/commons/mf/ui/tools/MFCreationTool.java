// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.tools.CreationTool;

/** GEF's creation tool, telling the user in the status line what to do while it is active. */
public class MFCreationTool extends CreationTool {
	private final String statusMessage;

	public MFCreationTool(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public void activate() {
		super.activate();
		StatusMessages.show(getDomain(), statusMessage);
	}

	@Override
	public void deactivate() {
		StatusMessages.show(getDomain(), null);
		super.deactivate();
	}
}
