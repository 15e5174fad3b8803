// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.widgets;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/** Measures text with the font of a control (without one, with the display's font). */
public final class Controls {
	private Controls() {
	}

	public static Point textExtent(String text, Control control) {
		GC gc = control != null ? new GC(control) : new GC(Display.getCurrent());
		try {
			return gc.textExtent(text);
		} finally {
			gc.dispose();
		}
	}
}
