// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** A tool tip per table cell: when the mouse rests on a cell, the listener fills the tip's label. */
public final class CustomTableToolTip {
	/** Fills the label of the tip of a cell; false: no tip for that cell. */
	public interface ToolTipListener {
		boolean fillToolTipLabel(Label label, TableItem item, TableColumn columnOfCell, int columnIndex);
	}

	private CustomTableToolTip() {
	}

	public static void setToolTip(final Table table, final ToolTipListener listener) {
		table.setToolTipText("");
		Listener tableListener = new Listener() {
			private Shell tip;

			public void handleEvent(Event event) {
				if (tip != null && !tip.isDisposed()) {
					tip.dispose();
				}
				tip = null;
				if (event.type != SWT.MouseHover) {
					return;
				}
				Point pt = new Point(event.x, event.y);
				TableItem item = table.getItem(pt);
				if (item == null) {
					return;
				}
				for (int i = 0; i < table.getColumnCount(); i++) {
					if (item.getBounds(i).contains(pt)) {
						tip = new Shell(table.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
						tip.setLayout(new FillLayout());
						Label label = new Label(tip, SWT.NONE);
						label.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
						label.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
						if (!listener.fillToolTipLabel(label, item, table.getColumn(i), i)) {
							tip.dispose();
							tip = null;
							return;
						}
						Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
						Point at = table.toDisplay(event.x, event.y + 20);
						tip.setBounds(at.x, at.y, size.x, size.y);
						tip.setVisible(true);
						return;
					}
				}
			}
		};
		table.addListener(SWT.MouseHover, tableListener);
		table.addListener(SWT.MouseMove, tableListener);
		table.addListener(SWT.MouseExit, tableListener);
		table.addListener(SWT.Dispose, tableListener);
		table.addListener(SWT.KeyDown, tableListener);
	}
}
