// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.widgets;

import org.eclipse.swt.widgets.Display;

/** The display of the running workbench. */
public final class Displays {
	private Displays() {
	}

	public static Display getDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}
}
