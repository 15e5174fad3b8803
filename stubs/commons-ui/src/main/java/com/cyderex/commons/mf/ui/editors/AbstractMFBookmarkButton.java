// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer.AbstractMFBookmarkFigure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;

/**
 * A bookmark button: a figure with its data and an activated state; a click goes to {@link #clickPerformed()}, a
 * double click to {@link #doubleClickPerformed(MFScrollingGraphicalViewer)} (handled: the diagram does not see it).
 */
public abstract class AbstractMFBookmarkButton extends Figure implements IMFBookmarkButton {
	/** Marks the button that adds an element rather than showing one. */
	public interface IMFAddingBookmarkButton {
	}

	private IMFBookmarkButtonData data;
	private boolean activated;

	protected AbstractMFBookmarkButton() {
		addMouseListener(new MouseListener.Stub() {
			@Override
			public void mousePressed(MouseEvent me) {
				if (me.button == 1 && clickPerformed()) {
					me.consume();
				}
			}

			@Override
			public void mouseDoubleClicked(MouseEvent me) {
				for (IFigure parent = getParent(); parent != null; parent = parent.getParent()) {
					if (parent instanceof AbstractMFBookmarkFigure) {
						if (doubleClickPerformed(((AbstractMFBookmarkFigure) parent).getViewer())) {
							me.consume();
						}
						return;
					}
				}
			}
		});
	}

	public abstract boolean clickPerformed();

	public abstract boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer);

	public IMFBookmarkButtonData getData() {
		return data;
	}

	protected void setData(IMFBookmarkButtonData data) {
		this.data = data;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		if (this.activated != activated) {
			this.activated = activated;
			repaint();
		}
	}
}
