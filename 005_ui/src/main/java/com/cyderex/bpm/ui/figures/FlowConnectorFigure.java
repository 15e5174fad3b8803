/*
 * Renders a flow connector as a two-pixel polyline with a filled arrow at its target, a small
 * diagonal stroke near its source and an opaque name label beside its first segment.
 * updateManhattanPolylineConnection reads the model on each call: it stores whether the connector
 * is hidden in the current scenario, shows the stroke only when @default is exactly "true", and
 * sets the label text from prepareName. The figure also serves as its own target anchor figure for
 * fake connections, resolving locations through the connection's target anchor, and offers no
 * source anchor figure.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.ui.BPMFontHelper;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;

public class FlowConnectorFigure extends
		AbstractBPMPolylineConnectionFigure<IFlowConnector> implements
		IFakeConnectionOwnerFiguresProvider,
		IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure {

	public final static Color BG_COLOR = new Color(null, 191, 205, 240);
	public final static Color FG_COLOR = BG_COLOR;

	private IFigure signFigure;
	private Label nameLabel;
	private boolean hideInScenario;
	
	/**
	 * A 12 by 12 pixel figure that paints one line from its top-left to its bottom-right corner;
	 * it is the mark placed near the source end.
	 */
	private static final class DefaultFigure extends Figure {
		public DefaultFigure() {
			setBounds(new Rectangle(0, 0, 12, 12));
		}

		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.drawLine(getBounds().getTopLeft(), getBounds()
					.getBottomRight());
		}
	}

	public FlowConnectorFigure() {

		setUnselectedColor(FG_COLOR);
		setSelectedColor(BPMFigureHelper.SELECTED_FG_COLOR);
		FigureHelper.setTargetArrow(this, getUnselectedColor(), BG_COLOR, 6, 6);
		setForegroundColor(FG_COLOR);

		// The false argument anchors the locator at the source end; the mark sits 4 pixels along
		// the connection and 0 pixels to its side.
		ConnectionEndpointLocator linkEndpointLocator = new ConnectionEndpointLocator(
				this, false);
		linkEndpointLocator.setUDistance(4);
		linkEndpointLocator.setVDistance(0);

		signFigure = new Figure();
		signFigure.setBackgroundColor(ColorConstants.red);
		FlowLayout signLayout = new FlowLayout(true);
		signLayout.setMajorSpacing(0);
		signLayout.setMinorSpacing(0);
		signFigure.setLayoutManager(signLayout);
		DefaultFigure temp = new DefaultFigure();
		signFigure.add(temp);

		add(signFigure, linkEndpointLocator);

		ConnectionLocator nameLabelLocator = new ConnectionLocator(this) {
			@Override
			protected Point getReferencePoint() {

				// Places the label from the first two points: x starts 16 pixels right of the
				// first point; on a horizontal first segment y equals the first point's y,
				// otherwise a vertical segment moves x to 3 pixels right of it and y goes 20
				// pixels below when heading down or 6 above when heading up, so points (100,50)
				// and (100,150) give (103,70). The result is written into the shared
				// Point.SINGLETON and converted to absolute coordinates.
				Connection conn = getConnection();

				int offset = 16;
				int index = 0;

				Point p = Point.SINGLETON;

				Point p1 = conn.getPoints().getPoint(index);
				Point p2 = conn.getPoints().getPoint(index + 1);

				setRelativePosition(16);

				p.x = p1.x + offset;

				int deltaX = p2.x - p1.x;
				int deltaY = p2.y - p1.y;

				int deltaAbsX = Math.abs(deltaX);
				int deltaAbsY = Math.abs(deltaY);

				if (deltaAbsY <= 0) {
					p.y = p1.y - 0;
				} else {
					if (deltaAbsX == 0) {
						setRelativePosition(16);
						p.x = p1.x + (deltaX > 0 ? 3 : 3);
					}
					p.y = p1.y + (int) (Math.signum(deltaY) * (deltaY > 0 ? 20 : 6));
				}

				conn.translateToAbsolute(p);

				return p;
			}
		};

		nameLabel = new Label();
		nameLabel.setOpaque(true);
		nameLabel.setFont(BPMFontHelper.EXTERNAL_LABEL_FONT);
		nameLabel.setForegroundColor(AbstractBPMWrappingFigure.EXTERNAL_LABEL_FG_COLOR);
		nameLabel.setBackgroundColor(LaneFigure.BG_COLOR);
		add(nameLabel, nameLabelLocator);

	}

	protected int getDefaultLineWidth(boolean selected) {
		return 2;
	}

	public IFigure getContentPane() {
		return this;
	}

	/**
	 * Returns null when the target decoration is absent or is not a polygon.
	 */
	public PolygonDecoration getTargetArrow() {
		RotatableDecoration endArrow = getTargetDecoration();
		return endArrow instanceof PolygonDecoration ? (PolygonDecoration) endArrow
				: null;
	}

	public final void updateManhattanPolylineConnection(IMFElement model,
			GraphicalViewer editPartViewer) {
		hideInScenario = ScenariosHelper.isNotShownInScenario(model,
				editPartViewer);
		signFigure.setVisible("true".equals(model.valueOf("@default")));
		nameLabel.setText(prepareName(model));
	}

	public final boolean isNotShownInScenario() {
		return hideInScenario;
	}
	
	public static final String prepareName(IMFElement model) {
		String name = model.valueOf("@name");
		if ("".equals(name)) {
			if (model.getParentElement() instanceof IGenericGateway) {
				IGenericGateway gtw = (IGenericGateway)model.getParentElement();
				if ("Literal".equals(gtw.valueOf("@conditionType"))) {
					IParameter parameter = (IParameter)gtw.getElementById(gtw.valueOf("@parameters"));
					if (parameter != null && "boolean".equals(parameter.valueOf("@type")))
						return Boolean.toString(
								"true".equals(model.valueOf("@booleanValue")));
				}
			}
			List<String> caseValueNames = new ArrayList<String>();
			if (!StringUtils.isBlank(model.valueOf("@inputCaseValues"))) {
				for (String caseValueIdRef : StringUtils.split(model.valueOf("@inputCaseValues"))) {
					IMFElement caseValue = model.getElementById(caseValueIdRef);
					if (caseValue != null)
						caseValueNames.add(BPMElementLabelProvider.INSTANCE.getText(caseValue));
				}
			}
			if (!caseValueNames.isEmpty())
				name = "(" + StringUtils.join(caseValueNames, "|") + ") "; 
		} else {
			name = BPMElementLabelProvider.INSTANCE.getText(model) + " ";
		}
		return name;
	}

	@Override
	protected final Label getNameLabel() {
		return nameLabel;
	}

	
	public IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
		return null;
	}

	public IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure() {
		return this;
	}

	public final Point buildAnchorLocation(Connection conn, Point reference) {
		return conn.getTargetAnchor().getLocation(reference);
	}

	public void dispose() {
	}
	
}
