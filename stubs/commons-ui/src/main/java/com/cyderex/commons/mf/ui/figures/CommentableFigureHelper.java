// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.viewers.ILabelProvider;

/** Tool tips of the figures of commentable elements. */
public final class CommentableFigureHelper {
	private CommentableFigureHelper() {
	}

	private static String commentXPath(IFigure figure, IMFElement model) {
		if (model.getRootElement() == null) {
			return null;
		}
		if (figure instanceof AbstractCommentableNodeFigure) {
			return ((AbstractCommentableNodeFigure) figure).getCommentXPath(model.getRootElement());
		}
		if (figure instanceof AbstractCommentableWrappingFigure) {
			return ((AbstractCommentableWrappingFigure) figure).getCommentXPath(model.getRootElement());
		}
		if (figure instanceof AbstractManhattanPolylineConnectionFigure) {
			return ((AbstractManhattanPolylineConnectionFigure<?>) figure).getCommentXPath(model.getRootElement());
		}
		return null;
	}

	/** Shows the element's label and, when it has one, its comment as the figure's tool tip. */
	public static void setCommentAsToolTip(IFigure figure, IMFElement model, ILabelProvider labelProvider) {
		if (model == null) {
			figure.setToolTip(null);
			return;
		}
		String text = labelProvider.getText(model);
		String xPath = commentXPath(figure, model);
		String comment = xPath != null ? model.valueOf(xPath) : null;
		if (comment != null && !comment.trim().isEmpty()) {
			text = text + "\n\n" + comment.trim();
		}
		figure.setToolTip(text == null || text.isEmpty() ? null : new Label(text, labelProvider.getImage(model)));
	}
}
