// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The edit part of a node, built from its graph config: figure from createFigure, location from
 * the presentation, children and connections from the config, edit policies from the config.
 */
public class DefaultGraphicalNodeEditPart extends AbstractGraphicalEditPart implements NodeEditPart,
		IModelChildrenBuilderContext, IMFFigureBuilderContext {
	private final boolean canBeRoot;
	private final IMFGraphNodeConfig nodeConfig;

	public DefaultGraphicalNodeEditPart(boolean canBeRoot, IMFGraphNodeConfig nodeConfig) {
		this.canBeRoot = canBeRoot;
		this.nodeConfig = nodeConfig;
	}

	public IMFGraphNodeConfig getNodeConfig() {
		return nodeConfig;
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
		EditPolicy nodePolicy = nodeConfig.createGraphicalNodeEditPolicy();
		if (nodePolicy != null) {
			installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, nodePolicy);
		}
		EditPolicy layoutPolicy = nodeConfig.createLayoutEditPolicy();
		if (layoutPolicy != null) {
			installEditPolicy(EditPolicy.LAYOUT_ROLE, layoutPolicy);
		}
	}

	@Override
	public void activate() {
		super.activate();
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
		conns.addAll(getFakeConnections(getModelElement(), getViewer(), true));
		return conns;
	}

	@Override
	protected List<?> getModelTargetConnections() {
		List<Object> conns = new ArrayList<Object>(nodeConfig.getModelTargetConnections(getModelElement()));
		conns.addAll(getFakeConnections(getModelElement(), getViewer(), false));
		return conns;
	}

	public Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer,
			boolean ougoingFlag) {
		return Collections.emptyList();
	}

	public IMFElement getFakeConnectionOwner(IMFElement model, boolean ougoingFlag) {
		return null;
	}

	@Override
	protected void refreshVisuals() {
		Point location = nodeConfig.getPresentation().getLocation(getModelElement());
		if (location != null && getParent() instanceof GraphicalEditPart) {
			Rectangle constraint = new Rectangle(location, getFigure().getPreferredSize());
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraint);
		}
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
