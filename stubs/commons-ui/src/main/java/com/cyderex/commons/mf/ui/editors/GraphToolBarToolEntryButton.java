// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/** Helpers of the drop-down shells opened by top tool bar buttons. */
public final class GraphToolBarToolEntryButton {
	/** Runs an entry chosen in a drop-down shell, and closes the shell. */
	public interface ISubToolEntryRunner {
		void performSubButton(ToolEntry subToolEntry);

		void disposeLastShell();
	}

	private GraphToolBarToolEntryButton() {
	}

	/** Closes the drop-down when the mouse leaves the control by more than the margin. */
	public static void addCloseOnMouseExitListener(Control control, ISubToolEntryRunner runner, int margin) {
		control.addListener(SWT.MouseExit, event -> {
			Rectangle area = control.getBounds();
			area = new Rectangle(-margin, -margin, area.width + 2 * margin, area.height + 2 * margin);
			if (!area.contains(event.x, event.y)) {
				runner.disposeLastShell();
			}
		});
	}
}
