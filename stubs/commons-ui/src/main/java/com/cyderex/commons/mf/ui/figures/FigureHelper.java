// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/** Sizes on the grid, arrows, rotated texts. */
public final class FigureHelper {
	private FigureHelper() {
	}

	/** The size rounded up to the grid (to an odd number of grid cells when asked, so the center is on the grid). */
	public static Dimension getPreferredSizeFitToGrid(Dimension dim, boolean oddWidth, boolean oddHeight, int grid) {
		return new Dimension(fit(dim.width, oddWidth, grid), fit(dim.height, oddHeight, grid));
	}

	private static int fit(int value, boolean odd, int grid) {
		int cells = (value + grid - 1) / grid;
		if (odd && cells % 2 == 0) {
			cells++;
		}
		return cells * grid;
	}

	/** A filled triangle at the target end of the connection. */
	public static void setTargetArrow(PolylineConnection connection, Color fg, Color bg, int length, int width) {
		PolygonDecoration arrow = new PolygonDecoration();
		arrow.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		arrow.setScale(length, width / 2.0);
		arrow.setForegroundColor(fg);
		arrow.setBackgroundColor(bg);
		connection.setTargetDecoration(arrow);
	}

	/**
	 * An image of the text turned by 90 degrees (SWT.UP: read bottom to top, otherwise top to
	 * bottom), on the background color, with an optional shadow; the caller disposes it.
	 */
	public static Image createRotatedText(String text, Font font, Color fg, Color bg, Color shadow, int direction) {
		Display display = Display.getCurrent();
		GC measure = new GC(display);
		measure.setFont(font);
		Point extent = measure.textExtent(text);
		measure.dispose();
		int w = Math.max(extent.x, 1) + 1;
		int h = Math.max(extent.y, 1) + 1;
		Image horizontal = new Image(display, w, h);
		GC gc = new GC(horizontal);
		gc.setFont(font);
		gc.setBackground(bg);
		gc.fillRectangle(0, 0, w, h);
		if (shadow != null) {
			gc.setForeground(shadow);
			gc.drawText(text, 1, 1, true);
		}
		gc.setForeground(fg);
		gc.drawText(text, 0, 0, true);
		gc.dispose();
		ImageData src = horizontal.getImageData();
		horizontal.dispose();
		ImageData dst = new ImageData(h, w, src.depth, src.palette);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int pixel = src.getPixel(x, y);
				if (direction == SWT.UP) {
					dst.setPixel(y, w - 1 - x, pixel);
				} else {
					dst.setPixel(h - 1 - y, x, pixel);
				}
			}
		}
		return new Image(display, dst);
	}
}
