/*
 * Paints a measurement connection with no line of its own, only a light gray arrow decoration
 * placed by an ArrowLocator. On paint, the arrow's template becomes a thin triangle as long as the
 * distance from source to target, so the decoration spans the whole connection. The arrow is then
 * painted twice, each time clipped to a box between the target point and that point clamped onto
 * the source owner's bounds. Any Throwable raised while painting is logged to the plugin bundle
 * and not rethrown.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.figures.AbstractFakeConnectionFigure;
import com.cyderex.commons.mf.ui.figures.BranchableConnection;

import org.eclipse.draw2d.ArrowLocator;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class MeasurementConnectionFigure extends AbstractFakeConnectionFigure<MeasurementConnection> implements BranchableConnection {

	/**
	 * Half the width of the triangle's base, so the base is 6 pixels across.
	 */
	private static final int TEMPLATE_HEIGHT = 3;

	private final PolygonDecoration arrow = new PolygonDecoration() {

		// Distance used for the current template; null until the first paint.
		private Double lastDistance;
		
		@Override
		public void paintFigure(Graphics graphics) {
			try {
				// try to resize polygon
				graphics.pushState();
				try {
					Point p1 = MeasurementConnectionFigure.this.getSourceAnchor().getReferencePoint().getCopy();
					Point p2 = MeasurementConnectionFigure.this.getTargetAnchor().getLocation(p1).getCopy();
					
					// Both points go into the decoration's own coordinates so the distance is in
					// template units.
					translateToRelative(p1);
					translateToRelative(p2);
					
					double distance = p1.getDistance(p2);
					// Rebuilds the template on the first paint or when the distance has changed.
					if (lastDistance == null || distance != lastDistance || "".equals("2")) { // only when the distance changes
						PointList templatePoints = new PointList();
						// set from right To left... so the arrow head follow the slope
						templatePoints.addPoint(0, 0);
						// Tip at the origin, base at -distance; e.g. a distance of 100 gives
						// (0,0), (-100,3), (-100,-3).
						templatePoints.addPoint((int) -distance, TEMPLATE_HEIGHT);
						templatePoints.addPoint((int) -distance, -TEMPLATE_HEIGHT);
						arrow.setTemplate(templatePoints);
					}
					lastDistance = distance;
				} finally {
					graphics.restoreState();
					graphics.popState();
				}
				
				// try to clip
				Rectangle leftEndBox = null;
				Rectangle bottomEndBox = null;
				
				graphics.pushState();
				try {
					Point p1 = MeasurementConnectionFigure.this.getSourceAnchor().getReferencePoint().getCopy();
					Point p2 = MeasurementConnectionFigure.this.getTargetAnchor().getLocation(p1).getCopy();
					
					IFigure srcFig = MeasurementConnectionFigure.this.getSourceAnchor().getOwner();
					Rectangle srcFigBox = srcFig.getBounds().getCopy();
					srcFig.translateToAbsolute(srcFigBox);
					
					int p2OffsetX = 0;
					int finalX = p2.x;
					// Clamps the target x into the source box's horizontal range; e.g. box x 50,
					// width 100 and p2.x 200 give finalX 150 and an offset of 50.
					if (p2.x<srcFigBox.x) {
						// end before start
						finalX = srcFigBox.x;
					} else if (p2.x>srcFigBox.x + srcFigBox.width) {
						// start before end
						finalX = srcFigBox.x + srcFigBox.width;
					}
					p2OffsetX = p2.x - finalX;

					int p2OffsetY = 0;
					int finalY = p2.y;
					if (p2.y < srcFigBox.y) {
						// end before start
						finalY = srcFigBox.y;
					} else if (p2.y > srcFigBox.y + srcFigBox.height) {
						// start before end
						finalY = srcFigBox.y + srcFigBox.height;
					}
					p2OffsetY = p2.y - finalY;
					
					// new p2
					Point p3 = new Point(p2.x-p2OffsetX, p2.y-p2OffsetY);
					// leftEndBox
					leftEndBox = new Rectangle(p2, new Point(p1.x, p3.y));
					translateToRelative(leftEndBox);
					// bottomEndBox
					bottomEndBox = new Rectangle(p2, new Point(p3.x, p1.y));
					translateToRelative(bottomEndBox);
				} finally {
					graphics.restoreState();
					graphics.popState();
				}
				
				graphics.pushState();
				try {
					// The arrow is painted once per clip box, so only the parts of it inside
					// either box show.
					graphics.setClip(leftEndBox);
					super.paintFigure(graphics);
				} finally {
					graphics.restoreState();
					graphics.popState();
				}
				graphics.pushState();
				try {
					graphics.setClip(bottomEndBox);
					super.paintFigure(graphics);
				} finally {
					graphics.restoreState();
					graphics.popState();
				}
			} catch (Throwable e) {
				// Errors are logged and swallowed, so a failed arrow paint does not break painting
				// of the rest of the diagram.
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
	};

	public MeasurementConnectionFigure() {
		super();

		setUnselectedColor(ColorConstants.black);
		
		arrow.setBackgroundColor(ColorConstants.lightGray);
		// Outline and fill share one color.
		arrow.setForegroundColor(arrow.getBackgroundColor());
		
		// arrow
		arrow.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		arrow.setScale(1.0, 1.0);
		// 3 is ConnectionLocator.TARGET, so the tip sits at the target end and the template
		// reaches back toward the source.
		add(arrow, new ArrowLocator(this, 3));
	}

	// the connection line itself is not drawn, only the arrow decoration
	@Override
	public void paintFigure(Graphics graphics) {
	}
}
