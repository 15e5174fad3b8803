// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.Shape;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes a connection element (with what its update strategy deletes along) by an undoable command;
 * when enabled, the connection line is drawn thicker while the mouse is over it.
 */
public class DefaultConnectionEditPolicy extends ConnectionEditPolicy {
	private final MouseMotionListener hoverListener = new MouseMotionListener.Stub() {
		@Override
		public void mouseEntered(MouseEvent me) {
			widen(1);
		}

		@Override
		public void mouseExited(MouseEvent me) {
			widen(-1);
		}
	};

	public boolean enableHighlightOnMouseOver() {
		return true;
	}

	private void widen(int delta) {
		IFigure figure = ((GraphicalEditPart) getHost()).getFigure();
		if (figure instanceof Shape) {
			((Shape) figure).setLineWidth(Math.max(1, ((Shape) figure).getLineWidth() + delta));
		}
	}

	@Override
	public void activate() {
		super.activate();
		if (enableHighlightOnMouseOver()) {
			((GraphicalEditPart) getHost()).getFigure().addMouseMotionListener(hoverListener);
		}
	}

	@Override
	public void deactivate() {
		((GraphicalEditPart) getHost()).getFigure().removeMouseMotionListener(hoverListener);
		super.deactivate();
	}

	@Override
	protected Command getDeleteCommand(GroupRequest request) {
		if (!(getHost().getModel() instanceof IMFElement)) {
			return null;
		}
		final IMFElement elem = (IMFElement) getHost().getModel();
		return new MFOperationsCommand("Delete", elem) {
			@Override
			protected void run(RedoUndoOperations operations) {
				elem.getRootElement().getModelUpdater().prepareToDelete(elem, DefaultConnectionEditPolicy.class,
						MFUpdater.MFUpdaterDebugInfo.get());
			}
		};
	}
}
