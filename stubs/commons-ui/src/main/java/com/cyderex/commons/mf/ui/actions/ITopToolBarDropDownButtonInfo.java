// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** An entry of the drop-down list of a button of the top tool bar of a graph editor. */
public interface ITopToolBarDropDownButtonInfo {
	String getLabel();

	/** The size the label needs. */
	Dimension getRequiredTextSize();

	boolean isSelected();

	boolean isEnabled();

	/** Whether the entry is drawn with inverted colors. */
	boolean isInverted();

	/** The tool bar button the list drops from. */
	Control getButtonCtrl();

	/** What choosing the entry does. */
	void perform();

	/** An entry with a label. */
	abstract class AbstractDropDownButtonInfo implements ITopToolBarDropDownButtonInfo {
		public final String debugId;
		public final boolean isFirst;
		public final boolean isLast;
		private final String label;
		private final boolean inverted;

		public AbstractDropDownButtonInfo(String debugId, boolean isFirst, boolean isLast, String label,
				boolean isInverted) {
			this.debugId = debugId;
			this.isFirst = isFirst;
			this.isLast = isLast;
			this.label = label;
			this.inverted = isInverted;
		}

		public String getLabel() {
			return label;
		}

		public Dimension getRequiredTextSize() {
			Control button = getButtonCtrl();
			return FigureUtilities.getTextExtents(label, button.getFont());
		}

		public boolean isInverted() {
			return inverted;
		}
	}

	/** Draws an entry on its control: the check image when selected, the label, a highlight under the mouse. */
	final class _PaintingListener implements PaintListener, Listener {
		private final ITopToolBarDropDownButtonInfo info;
		private final Composite ctrl;
		private final Image checkedImg;
		private boolean hover;

		public _PaintingListener(ITopToolBarDropDownButtonInfo info, Composite ctrl, Image checkedImg) {
			this.info = info;
			this.ctrl = ctrl;
			this.checkedImg = checkedImg;
		}

		public void paintControl(PaintEvent e) {
			Point size = ctrl.getSize();
			boolean dark = hover ^ info.isInverted();
			e.gc.setBackground(ctrl.getDisplay().getSystemColor(dark ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND));
			e.gc.setForeground(ctrl.getDisplay().getSystemColor(!info.isEnabled() ? SWT.COLOR_GRAY
					: dark ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND));
			e.gc.fillRectangle(0, 0, size.x, size.y);
			int imgWidth = checkedImg.getBounds().width;
			if (info.isSelected()) {
				e.gc.drawImage(checkedImg, 2, (size.y - checkedImg.getBounds().height) / 2);
			}
			e.gc.setFont(ctrl.getFont());
			int textHeight = e.gc.textExtent(info.getLabel()).y;
			e.gc.drawText(info.getLabel(), imgWidth + 4, (size.y - textHeight) / 2, true);
		}

		public void handleEvent(Event event) {
			boolean newHover = event.type == SWT.MouseMove;
			if (newHover != hover) {
				hover = newHover;
				ctrl.redraw();
			}
		}
	}
}
