// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editpolicies.IBorderFigureEditPolicy;
import com.cyderex.commons.mf.ui.figures.AbstractCommentableNodeFigure;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.RootFigure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The edit part of a node, built from its graph config: figure from createFigure, location from
 * the presentation, children and connections from the config, edit policies from the config.
 */
public class DefaultGraphicalNodeEditPart extends AbstractGraphicalEditPart implements NodeEditPart,
		IModelChildrenBuilderContext, IMFFigureBuilderContext, IDefaultGraphicalBorderEditPart {
	private final boolean canBeRoot;
	private final IMFGraphNodeConfig nodeConfig;
	private List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> bookmarkFigures = Collections.emptyList();

	public DefaultGraphicalNodeEditPart(boolean canBeRoot, IMFGraphNodeConfig nodeConfig) {
		this.canBeRoot = canBeRoot;
		this.nodeConfig = nodeConfig;
	}

	public IMFGraphNodeConfig getNodeConfig() {
		return nodeConfig;
	}

	/** Whether this part is the root node of the diagram. */
	public boolean isRoot() {
		return canBeRoot;
	}

	public IMFElement getModelElement() {
		return (IMFElement) getModel();
	}

	public MFGraphEditor getGraphEditor() {
		return getViewer() != null ? (MFGraphEditor) getViewer().getProperty(MFGraphEditor.class.getName()) : null;
	}

	@Override
	protected IFigure createFigure() {
		return nodeConfig.createFigure(getModelElement(), this);
	}

	@Override
	protected void createEditPolicies() {
		IMFDirectEditHandler directEditHandler = nodeConfig.getDirectEditHandler();
		if (directEditHandler != null) {
			installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, directEditHandler.createDirectEditPolicy());
		}
		EditPolicy nodePolicy = nodeConfig.createGraphicalNodeEditPolicy();
		if (nodePolicy != null) {
			installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, nodePolicy);
		}
		EditPolicy layoutPolicy = nodeConfig.createLayoutEditPolicy();
		if (layoutPolicy != null) {
			installEditPolicy(EditPolicy.LAYOUT_ROLE, layoutPolicy);
		}
	}

	/** The node policy when it draws the highlight border. */
	public IBorderFigureEditPolicy getBorderFigureEditPolicy() {
		EditPolicy policy = getEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE);
		return policy instanceof IBorderFigureEditPolicy ? (IBorderFigureEditPolicy) policy : null;
	}

	/** Also puts the bookmarks of the figure on their layers. */
	@Override
	public void activate() {
		super.activate();
		if (getViewer() instanceof MFScrollingGraphicalViewer) {
			bookmarkFigures = AbstractMFBookmarkLayer.addBookmarkFigures(this, (MFScrollingGraphicalViewer) getViewer());
		}
		if (canBeRoot) {
			ConnectionRouter router = createConnectionRouter();
			if (router != null) {
				((ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER)).setConnectionRouter(router);
			}
		}
	}

	/** The router of the connection layer when this part is the root of the diagram. */
	protected ConnectionRouter createConnectionRouter() {
		return null;
	}

	@Override
	protected List<?> getModelChildren() {
		List<?> children = nodeConfig.getModelChildren(getModelElement(), this);
		return children != null ? children : Collections.emptyList();
	}

	@Override
	protected List<?> getModelSourceConnections() {
		List<Object> conns = new ArrayList<Object>(nodeConfig.getModelSourceConnections(getModelElement()));
		Collection<AbstractFakeConnection> fakes = getFakeConnections(getModelElement(), getViewer(), true);
		if (fakes != null) {
			conns.addAll(fakes);
		}
		return conns;
	}

	@Override
	protected List<?> getModelTargetConnections() {
		List<Object> conns = new ArrayList<Object>(nodeConfig.getModelTargetConnections(getModelElement()));
		Collection<AbstractFakeConnection> fakes = getFakeConnections(getModelElement(), getViewer(), false);
		if (fakes != null) {
			conns.addAll(fakes);
		}
		return conns;
	}

	public Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer,
			boolean ougoingFlag) {
		return Collections.emptyList();
	}

	public IMFElement getFakeConnectionOwner(IMFElement model, boolean ougoingFlag) {
		return null;
	}

	/** The figure holding the children's figures: the content pane the node figure gives. */
	@Override
	public IFigure getContentPane() {
		IFigure figure = getFigure();
		if (figure instanceof AbstractCommentableNodeFigure) {
			return ((AbstractCommentableNodeFigure) figure).getContentPane();
		}
		if (figure instanceof RootFigure) {
			return ((RootFigure) figure).getContentPane();
		}
		return figure;
	}

	@Override
	public void deactivate() {
		super.deactivate();
		AbstractMFBookmarkLayer.removeBookmarkFigures(bookmarkFigures);
		if (getFigure() instanceof AbstractCommentableNodeFigure) {
			((AbstractCommentableNodeFigure) getFigure()).dispose();
		} else if (getFigure() instanceof AbstractWrappingFigure) {
			((AbstractWrappingFigure) getFigure()).dispose();
		}
	}

	@Override
	protected void refreshVisuals() {
		IFigure figure = getFigure();
		GraphicalViewer viewer = (GraphicalViewer) getViewer();
		if (figure instanceof AbstractCommentableNodeFigure) {
			((AbstractCommentableNodeFigure) figure).updateFigure(getModelElement(), viewer);
			((AbstractCommentableNodeFigure) figure).initToolTip(getModelElement());
		} else if (figure instanceof AbstractWrappingFigure) {
			((AbstractWrappingFigure) figure).updateFigure(getModelElement(), viewer);
			((AbstractWrappingFigure) figure).initToolTip(getModelElement());
		}
		Point location = nodeConfig.getPresentation().getLocation(getModelElement());
		if (location != null && getParent() instanceof GraphicalEditPart) {
			Rectangle constraint = new Rectangle(location, getFigure().getPreferredSize());
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraint);
		}
	}

	/** The anchor the figure gives (one for both ends, or {source, target}), else its box. */
	private ConnectionAnchor anchor(boolean source) {
		Object anchor = getFigure() instanceof IAdaptable
				? ((IAdaptable) getFigure()).getAdapter(ConnectionAnchor.class) : null;
		if (anchor instanceof ConnectionAnchor[] && ((ConnectionAnchor[]) anchor).length == 2) {
			return ((ConnectionAnchor[]) anchor)[source ? 0 : 1];
		}
		if (anchor instanceof ConnectionAnchor) {
			return (ConnectionAnchor) anchor;
		}
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return anchor(true);
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return anchor(false);
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return anchor(true);
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return anchor(false);
	}

	/** Direct edit: the config's handler edits the text in place. */
	@Override
	public void performRequest(Request request) {
		IMFDirectEditHandler directEditHandler = nodeConfig.getDirectEditHandler();
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType()) && directEditHandler != null) {
			directEditHandler.performDirectEdit(this);
			return;
		}
		super.performRequest(request);
	}
}
