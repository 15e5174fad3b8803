// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.figures.AbstractPolylineConnectionFigure;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.editpolicies.SelectionHandlesEditPolicy;
import org.eclipse.gef.requests.ReconnectRequest;

/** The edit part of a connection element, built from its connection config. */
public class DefaultGraphicalConnectionEditPart extends AbstractConnectionEditPart
		implements IReconnectableConnectionEditPart {
	private final IMFGraphConnectionConfig connConfig;

	public DefaultGraphicalConnectionEditPart(IMFGraphConnectionConfig connConfig) {
		this.connConfig = connConfig;
	}

	public IMFGraphConnectionConfig getConnectionConfig() {
		return connConfig;
	}

	public IMFElement getModelElement() {
		return (IMFElement) getModel();
	}

	public Command getReconnectSourceCommand(ReconnectRequest request) {
		return connConfig.getReconnectSourceCommand(request);
	}

	public Command getReconnectTargetCommand(ReconnectRequest request) {
		return connConfig.getReconnectTargetCommand(request);
	}

	@Override
	protected IFigure createFigure() {
		return connConfig.createFigure();
	}

	@Override
	protected void createEditPolicies() {
		IMFDirectEditHandler directEditHandler = connConfig.getDirectEditHandler();
		if (directEditHandler != null) {
			installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, directEditHandler.createDirectEditPolicy());
		}
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		ConnectionEditPolicy connPolicy = createConnectionEditPolicy();
		if (connPolicy != null) {
			installEditPolicy(EditPolicy.CONNECTION_ROLE, connPolicy);
		}
		if (connConfig.getBendpointsQName() != null) {
			SelectionHandlesEditPolicy bendpointPolicy = createBendpointEditPolicy(connConfig.getBendpointsQName());
			if (bendpointPolicy != null) {
				installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, bendpointPolicy);
			}
		}
		EditPolicy layoutPolicy = connConfig.createLayoutEditPolicy();
		if (layoutPolicy != null) {
			installEditPolicy(EditPolicy.LAYOUT_ROLE, layoutPolicy);
		}
	}

	protected ConnectionEditPolicy createConnectionEditPolicy() {
		return null;
	}

	protected SelectionHandlesEditPolicy createBendpointEditPolicy(String bendpointsQName) {
		return null;
	}

	@Override
	protected void refreshVisuals() {
		if (getFigure() instanceof AbstractPolylineConnectionFigure) {
			((AbstractPolylineConnectionFigure<?>) getFigure()).updateFigure(getModelElement(),
					(GraphicalViewer) getViewer());
		}
		if (connConfig.getBendpointsQName() != null) {
			refreshBendpoints(getModelElement().valueOf("@" + connConfig.getBendpointsQName()));
		}
	}

	/** Routes the connection by the stored bendpoints value. */
	protected void refreshBendpoints(String value) {
	}

	public Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer,
			boolean ougoingFlag) {
		return Collections.emptyList();
	}

	/** Direct edit: the config's handler edits the text in place. */
	@Override
	public void performRequest(Request request) {
		IMFDirectEditHandler directEditHandler = connConfig.getDirectEditHandler();
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType()) && directEditHandler != null) {
			directEditHandler.performDirectEdit(this);
			return;
		}
		super.performRequest(request);
	}
}
