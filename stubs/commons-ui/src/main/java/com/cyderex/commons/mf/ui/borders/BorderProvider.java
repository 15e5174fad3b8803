// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.borders;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/** The borders of the node figures: drop shadows, margins, lines, selection outlines. */
public final class BorderProvider {
	/** A figure whose shadow is drawn around other bounds than its own (its inner shape). */
	public interface ShadowBorderBoundsProvider {
		Rectangle getShadowBorderBounds();
	}

	private static final Color SHADOW = new Color(null, 200, 200, 200);

	private enum Kind {
		ELLIPSE, DIAMOND, RECTANGLE
	}

	private BorderProvider() {
	}

	public static MarginBorder getMarginBorder(int margin) {
		return new MarginBorder(margin);
	}

	public static MFSidesBorder getStyledLineBorder(Color color, int width, int style) {
		return new MFSidesBorder(color, width, style, 255);
	}

	public static MFSidesBorder getStyledLineBorder(Color color, int width, int style, int alpha) {
		return new MFSidesBorder(color, width, style, alpha);
	}

	public static AbstractBorder getCircleShadowBorder() {
		return new ShadowBorder(Kind.ELLIPSE, 0);
	}

	public static AbstractBorder getDiamondShadowBorder() {
		return new ShadowBorder(Kind.DIAMOND, 0);
	}

	public static AbstractBorder getRoundedRectangleShadowBorder(int arc) {
		return new ShadowBorder(Kind.RECTANGLE, arc);
	}

	public static IMFBorder getEllipseBorder(int width, Color color, Point offset) {
		return new OutlineBorder(Kind.ELLIPSE, width, color, offset);
	}

	public static IMFBorder getDiamondBorder(int width, Color color, Point offset) {
		return new OutlineBorder(Kind.DIAMOND, width, color, offset);
	}

	private static PointList diamond(Rectangle r) {
		PointList points = new PointList(4);
		points.addPoint(r.x + r.width / 2, r.y);
		points.addPoint(r.right(), r.y + r.height / 2);
		points.addPoint(r.x + r.width / 2, r.bottom());
		points.addPoint(r.x, r.y + r.height / 2);
		return points;
	}

	private static Rectangle shapeBounds(IFigure figure) {
		if (figure instanceof ShadowBorderBoundsProvider) {
			return ((ShadowBorderBoundsProvider) figure).getShadowBorderBounds().getCopy();
		}
		return figure.getBounds().getCopy();
	}

	/** A grey copy of the shape, shifted down right, drawn behind the figure. */
	private static final class ShadowBorder extends AbstractBorder {
		private final Kind kind;
		private final int arc;

		ShadowBorder(Kind kind, int arc) {
			this.kind = kind;
			this.arc = arc;
		}

		public Insets getInsets(IFigure figure) {
			return new Insets(0, 0, 2, 2);
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle r = shapeBounds(figure).translate(2, 2).resize(-1, -1);
			graphics.pushState();
			try {
				graphics.setBackgroundColor(SHADOW);
				switch (kind) {
				case ELLIPSE:
					graphics.fillOval(r);
					break;
				case DIAMOND:
					graphics.fillPolygon(diamond(r));
					break;
				default:
					graphics.fillRoundRectangle(r, arc, arc);
				}
			} finally {
				graphics.popState();
			}
		}
	}

	/** An outline of an ellipse or diamond around the figure's shape. */
	private static final class OutlineBorder extends AbstractBorder implements IMFBorder {
		private final Kind kind;
		private final int width;
		private final Color color;
		private final Point offset;

		OutlineBorder(Kind kind, int width, Color color, Point offset) {
			this.kind = kind;
			this.width = width;
			this.color = color;
			this.offset = offset;
		}

		public int getWidth() {
			return width;
		}

		public Shape getShape() {
			return kind == Kind.ELLIPSE ? new Ellipse() : new Polygon();
		}

		public Insets getInsets(IFigure figure) {
			return new Insets(width);
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle r = shapeBounds(figure).resize(-1, -1);
			if (offset != null) {
				r.translate(offset);
			}
			graphics.pushState();
			try {
				graphics.setForegroundColor(color);
				graphics.setLineWidth(width);
				if (kind == Kind.ELLIPSE) {
					graphics.drawOval(r);
				} else {
					graphics.drawPolygon(diamond(r));
				}
			} finally {
				graphics.popState();
			}
		}
	}
}
