// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/** The frame drawn over a node figure to highlight it (drop target, connection end). */
public class DefaultGraphicalNodeFigureHighlightBorder extends Figure {
	private final IFigure sourceFigure;

	public DefaultGraphicalNodeFigureHighlightBorder(IFigure sourceFigure) {
		this.sourceFigure = sourceFigure;
		setForegroundColor(ColorConstants.blue);
	}

	public IFigure getSourceFigure() {
		return sourceFigure;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (getBorder() != null) {
			return; // the highlight border given paints the frame
		}
		Rectangle r = getBounds().getCopy().resize(-1, -1);
		graphics.setLineWidth(2);
		graphics.drawRectangle(r.shrink(1, 1));
	}
}
