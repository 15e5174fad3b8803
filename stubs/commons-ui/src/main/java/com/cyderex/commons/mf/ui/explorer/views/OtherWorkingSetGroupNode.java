// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

/** The explorer node grouping the projects that are in no working set. */
public final class OtherWorkingSetGroupNode {
	public static final OtherWorkingSetGroupNode INSTANCE = new OtherWorkingSetGroupNode();

	private OtherWorkingSetGroupNode() {
	}

	@Override
	public String toString() {
		return "Other Projects";
	}
}
