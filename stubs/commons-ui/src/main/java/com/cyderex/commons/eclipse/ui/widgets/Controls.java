// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.widgets;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/** Measures text with the font of a control (no control, e.g. no active shell: nothing measured, 0 x 0). */
public final class Controls {
	private Controls() {
	}

	public static Point textExtent(String text, Control control) {
		if (control == null) {
			return new Point(0, 0);
		}
		GC gc = new GC(control);
		try {
			return gc.textExtent(text);
		} finally {
			gc.dispose();
		}
	}
}
