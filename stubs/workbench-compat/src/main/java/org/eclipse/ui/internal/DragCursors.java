// Stand-in for the host platform: org.eclipse.ui.internal.DragCursors, removed from the modern workbench and still called by GEF 3.2's palette.
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * Cursors shown while the GEF palette is dragged to a side.
 */
public final class DragCursors {

	public static final int INVALID = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	private DragCursors() {
	}

	/** Returns a shared system cursor: not to be disposed. */
	public static Cursor getCursor(int which) {
		int style = which == LEFT ? SWT.CURSOR_SIZEW : which == RIGHT ? SWT.CURSOR_SIZEE : SWT.CURSOR_NO;
		return Display.getCurrent().getSystemCursor(style);
	}
}
