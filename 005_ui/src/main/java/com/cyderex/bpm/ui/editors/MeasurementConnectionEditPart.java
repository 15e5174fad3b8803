/*
 * Edit part for a measurement connection whose target end attaches to a graphical part that is not
 * a node. The target end rests on one segment of that part's polyline rather than on the whole
 * figure. The anchor is a chopbox whose box is either the first or the last polyline segment,
 * chosen by the measurement's type. When the target is missing or is a node, the box is instead a
 * small square offset from the source figure. Target reconnection goes through a dedicated
 * command, and only a target-end handle is offered.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.ReconnectMeasurmentConnectorTargetCommand;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.AbstractFakeConnectionEditPart;

import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.gef.handles.ConnectionEndHandle;
import org.eclipse.gef.requests.ReconnectRequest;

public abstract class MeasurementConnectionEditPart extends
													AbstractFakeConnectionEditPart {

	public MeasurementConnectionEditPart(MeasurementConnection model) {
	}
	
	@Override
	protected ConnectionAnchor getTargetConnectionAnchor() {
		EditPart targetEditPart = getTarget();
		EditPart sourceEditPart = getSource();
		// For a graphical target that is not a node, the target figure must be a Polyline, since
		// getBox casts the anchor owner to one.
		if (targetEditPart instanceof GraphicalEditPart && !(targetEditPart instanceof NodeEditPart)) {
			IFigure f = ((GraphicalEditPart) targetEditPart).getFigure();
			return new ChopboxAnchor(f) {
				@Override
				protected Rectangle getBox() {
					try {
						MeasurementConnection model = (MeasurementConnection) getModel();
						IMeasurement measurement = model.measurement;
						return computeSegmentBounds(measurement, (Polyline) getOwner());
					} catch (Throwable t) {
						// Any failure, e.g. a non-Polyline owner or too few points, is logged and
						// the anchor falls back to the whole target figure's bounds.
						Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
						return super.getBox();
					}
				}
				
				@Override
				public String toString() {
					return MeasurementConnectionEditPart.class.getSimpleName() + "." + super.toString();
				}
			};
		} else if (sourceEditPart != null) {
			IFigure f = ((GraphicalEditPart) sourceEditPart).getFigure();
			return new ChopboxAnchor(f) {
				@Override
				protected Rectangle getBox() {
					try {
						Rectangle rect = new Rectangle(super.getBox().getBottomLeft(), new Dimension(2, 2));
						rect.translate(-40, 40);
						return rect;
					} catch (Throwable t) {
						Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
						return super.getBox();
					}
				}
				
				@Override
				public String toString() {
					return MeasurementConnectionEditPart.class.getSimpleName() + ".invalid." + super.toString();
				}
			};
		} else {
			return super.getTargetConnectionAnchor();
		}
	}
	
	/**
	 * Points arrive flattened as x,y pairs and at least two points are needed. A START type takes
	 * the last segment (the last four ints), and any other type takes the first. E.g.
	 * [0,0,10,0,10,50] with START gives (10,0)-(10,50). expand(2,2) then grows the box 2 px on
	 * each side, giving straight segments some thickness.
	 */
	public static final Rectangle computeSegmentBounds(IMeasurement measurement, Polyline polyline) {
		Point startPoint = null;
		Point endPoint = null;
		int[] pointsArray = polyline.getPoints().toIntArray();
		int size = pointsArray.length; 
		MeasurementConnection.Type type = MeasurementConnection.computeType(measurement);
		if (MeasurementConnection.Type.START == type) {
			startPoint = new Point(pointsArray[size - 4], pointsArray[size - 3]);
			endPoint = new Point(pointsArray[size - 2], pointsArray[size - 1]);
		} else {
			startPoint = new Point(pointsArray[0], pointsArray[1]);
			endPoint = new Point(pointsArray[2], pointsArray[3]);
		}
        Rectangle r = new Rectangle(startPoint, endPoint);
        r.expand(2, 2);
        return r;
	}
	
	@Override
	public Command getReconnectTargetCommand(ReconnectRequest request) {
		// Target reconnection is delegated entirely to this command, built from the request.
		return new ReconnectMeasurmentConnectorTargetCommand(request);
	}
	
	@Override
	public List<AbstractHandle> createSelectionHandles() {
		// Only the target end gets a handle; no source-end handle is created.
		List<AbstractHandle> list = Lists.newArrayList();
		// handle on the target endpoint
		list.add(new ConnectionEndHandle(this));
		return list;
	}

}
