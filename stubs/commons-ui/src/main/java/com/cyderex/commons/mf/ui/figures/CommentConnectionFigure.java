// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.AbstractFakeConnection;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;

/** The dotted line from an element to its graphical comment. */
public abstract class CommentConnectionFigure extends AbstractFakeConnectionFigure<CommentConnectionFigure.CommentConnection> {
	/** The fake connection of an element to its comment. */
	public abstract static class CommentConnection extends AbstractFakeConnection {
	}

	protected CommentConnectionFigure() {
		setUnselectedColor(ColorConstants.gray);
		setLineStyle(Graphics.LINE_DOT);
	}
}
