// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.ui.figures.AbstractFakeConnectionFigure;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * The edit part of a connection that is not an element of the model (comment link, measurement):
 * its figure from the subclass, its ends from the node parts listing it.
 */
public abstract class AbstractFakeConnectionEditPart extends AbstractConnectionEditPart
		implements IReconnectableConnectionEditPart {
	protected abstract AbstractFakeConnectionFigure<?> createConnectionFigure();

	@Override
	protected IFigure createFigure() {
		return createConnectionFigure();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy() {
			@Override
			@SuppressWarnings("rawtypes")
			protected List createSelectionHandles() {
				List handles = AbstractFakeConnectionEditPart.this.createSelectionHandles();
				return handles != null ? handles : super.createSelectionHandles();
			}
		});
	}

	/** The handles of the selected connection; null: both end points. */
	@SuppressWarnings("rawtypes")
	public List createSelectionHandles() {
		return null;
	}

	/** The command moving the source end to another element; null: not allowed. */
	public Command getReconnectSourceCommand(ReconnectRequest request) {
		return null;
	}

	/** The command moving the target end to another element; null: not allowed. */
	public Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

	@Override
	protected void refreshVisuals() {
		((AbstractFakeConnectionFigure<?>) getFigure()).update((AbstractFakeConnection) getModel(),
				(GraphicalViewer) getViewer());
	}
}
