// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.borders.IMFBorder;
import com.cyderex.commons.mf.ui.borders.MFSidesBorder;
import com.cyderex.commons.mf.ui.commands.ConnectionCommand;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalConnectionEditPart;
import com.cyderex.commons.mf.ui.figures.DefaultGraphicalNodeFigureHighlightBorder;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.swt.SWT;

/**
 * The connections of a node: a creation request hands to the connection command of the tool (source,
 * then target), a reconnection to the connection's config. The node is highlighted (a border figure
 * on the feedback layer) while it is the target of a connection, and on mouse over when enabled.
 */
public class DefaultGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy implements
		IBorderFigureProviderEditPolicy, IBorderFigureEditPolicy {
	public static final MFSidesBorder HIGHLIGHT_BORDER = BorderProvider.getStyledLineBorder(ColorConstants.blue, 2,
			SWT.LINE_SOLID);

	private static final MFSidesBorder SELECTION_BORDER = BorderProvider.getStyledLineBorder(ColorConstants.black, 1,
			SWT.LINE_SOLID);

	private IFigure borderFigure;

	private final MouseMotionListener hoverListener = new MouseMotionListener.Stub() {
		@Override
		public void mouseEntered(MouseEvent me) {
			addNewBorderFigure();
		}

		@Override
		public void mouseExited(MouseEvent me) {
			removeOldBorderFigure();
		}
	};

	public boolean enableHighlightOnMouseOver() {
		return true;
	}

	public IMFBorder createHighlightBorder(GraphicalEditPart grEditPart, double zoom) {
		return HIGHLIGHT_BORDER;
	}

	public IMFBorder createSelectionBorder(GraphicalEditPart grEditPart, double zoom) {
		return SELECTION_BORDER;
	}

	@Override
	public void activate() {
		super.activate();
		if (enableHighlightOnMouseOver()) {
			getHostFigure().addMouseMotionListener(hoverListener);
		}
	}

	@Override
	public void deactivate() {
		getHostFigure().removeMouseMotionListener(hoverListener);
		removeOldBorderFigure();
		super.deactivate();
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		if (!(request.getNewObject() instanceof ConnectionCommand)) {
			return null;
		}
		ConnectionCommand cmd = (ConnectionCommand) request.getNewObject();
		cmd.setSource((GraphicalEditPart) getHost());
		if (cmd.canStart()) {
			request.setStartCommand(cmd);
			return cmd;
		}
		return null;
	}

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		if (!(request.getStartCommand() instanceof ConnectionCommand)) {
			return null;
		}
		ConnectionCommand cmd = (ConnectionCommand) request.getStartCommand();
		cmd.setTarget((GraphicalEditPart) getHost());
		return cmd.canComplete() ? cmd : null;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		EditPart conn = request.getConnectionEditPart();
		return conn instanceof DefaultGraphicalConnectionEditPart
				? ((DefaultGraphicalConnectionEditPart) conn).getConnectionConfig().getReconnectSourceCommand(request)
				: null;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		EditPart conn = request.getConnectionEditPart();
		return conn instanceof DefaultGraphicalConnectionEditPart
				? ((DefaultGraphicalConnectionEditPart) conn).getConnectionConfig().getReconnectTargetCommand(request)
				: null;
	}

	@Override
	public void showTargetFeedback(Request request) {
		super.showTargetFeedback(request);
		if (isConnectionRequest(request) && borderFigure == null) {
			addNewBorderFigure();
		}
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		super.eraseTargetFeedback(request);
		if (isConnectionRequest(request)) {
			removeOldBorderFigure();
		}
	}

	private static boolean isConnectionRequest(Request request) {
		Object type = request.getType();
		return RequestConstants.REQ_CONNECTION_START.equals(type) || RequestConstants.REQ_CONNECTION_END.equals(type)
				|| RequestConstants.REQ_RECONNECT_SOURCE.equals(type) || RequestConstants.REQ_RECONNECT_TARGET.equals(type);
	}

	/** Draws the highlight border around the host figure, on the feedback layer. */
	public void addNewBorderFigure() {
		removeOldBorderFigure();
		GraphicalEditPart host = (GraphicalEditPart) getHost();
		IMFBorder border = createHighlightBorder(host, getZoom(host));
		if (border == null) {
			return;
		}
		IFigure hostFigure = getHostFigure();
		DefaultGraphicalNodeFigureHighlightBorder figure = new DefaultGraphicalNodeFigureHighlightBorder(hostFigure);
		figure.setBorder(border);
		Rectangle bounds = new PrecisionRectangle(hostFigure.getBounds());
		hostFigure.translateToAbsolute(bounds);
		addFeedback(figure);
		figure.translateToRelative(bounds);
		figure.setBounds(bounds.expand(border.getInsets(figure)));
		borderFigure = figure;
	}

	public void removeOldBorderFigure() {
		if (borderFigure != null) {
			removeFeedback(borderFigure);
			borderFigure = null;
		}
	}

	/** The zoom of the viewer of a part (1 when it cannot zoom). */
	static double getZoom(EditPart part) {
		Object root = part.getViewer() != null ? part.getViewer().getRootEditPart() : null;
		if (root instanceof ScalableRootEditPart) {
			return ((ScalableRootEditPart) root).getZoomManager().getZoom();
		}
		if (root instanceof ScalableFreeformRootEditPart) {
			return ((ScalableFreeformRootEditPart) root).getZoomManager().getZoom();
		}
		return 1d;
	}
}
