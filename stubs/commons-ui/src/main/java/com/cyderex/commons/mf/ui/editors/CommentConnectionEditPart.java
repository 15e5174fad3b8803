// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.figures.CommentConnectionFigure;

/** The edit part of the dotted link from an element to its graphical comment. */
public abstract class CommentConnectionEditPart extends AbstractFakeConnectionEditPart {
	public CommentConnectionEditPart(CommentConnectionFigure.CommentConnection model) {
		setModel(model);
	}
}
