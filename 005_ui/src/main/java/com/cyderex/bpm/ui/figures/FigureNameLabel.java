/*
 * Draws a label as an icon plus text, with a light copy of the text shifted one pixel right and
 * down beneath the darker main text. By default the whole text is drawn rather than the base
 * class's truncated substring. Every size the base class computes for the label, its text or its
 * substring gets two extra pixels of height when that height is positive.
 */
package com.cyderex.bpm.ui.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class FigureNameLabel extends Label {
	public final static Color FG_COLOR = new Color(null, 93, 92, 87);
	public final static Color FG_SHADOW_COLOR = new Color(null, 246, 245, 241);
	
	public FigureNameLabel() {
	}

	private boolean useTruncationString;

	public final void setUseTruncationString(boolean useTruncationString) {
		this.useTruncationString = useTruncationString;
	}
	
	@Override
	public String getSubStringText() {
		// The flag starts false, so unless a caller turns it on the whole text is painted even
		// when it does not fit the bounds.
		return useTruncationString ? super.getSubStringText() : getText();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		graphics.pushState();
		try {
			Rectangle bounds = getBounds().getCopy();
			graphics.translate(bounds.x, bounds.y);
			Image icon = getIcon();
			if (icon != null) {
				graphics.drawImage(icon, getIconLocation());
			}
			
			Point loc = getTextLocation();
			String text = getSubStringText();
			
			// The shadow is drawn first so that the main text, painted at the unshifted location,
			// covers it and leaves only a one-pixel rim visible below and to the right.
			graphics.setForegroundColor(FG_SHADOW_COLOR);
			graphics.drawText(text, loc.getCopy().translate(1, 1));
			
			graphics.setForegroundColor(FG_COLOR);
			graphics.drawText(text, loc);
			
			graphics.translate(-bounds.x, -bounds.y);
		} finally {
			graphics.restoreState();
			graphics.popState();
		}
	}

	@Override
	protected Dimension calculateLabelSize(Dimension txtSize) {
		// adds two extra pixels to the computed height
		Dimension dimension = super.calculateLabelSize(txtSize);
		// A null or zero-height result, as for empty text, passes through unchanged; otherwise a
		// copy is adjusted so the superclass's own object is not altered, e.g. height 15 becomes
		// 17.
		if ((dimension != null) && (dimension.height > 0)) {
			dimension = dimension.getCopy();
			dimension.height += 2;
			return dimension;
		}
		return dimension;
	}

	@Override
	protected Dimension calculateSubStringTextSize() {
		// same height adjustment as above
		Dimension dimension = super.calculateSubStringTextSize();
		if ((dimension != null) && (dimension.height > 0)) {
			dimension = dimension.getCopy();
			dimension.height += 2;
			return dimension;
		}
		return dimension;
	}

	@Override
	protected Dimension calculateTextSize() {
		// same height adjustment as above
		Dimension dimension = super.calculateTextSize();
		if ((dimension != null) && (dimension.height > 0)) {
			dimension = dimension.getCopy();
			dimension.height += 2;
			return dimension;
		}
		return dimension;
	}

}
