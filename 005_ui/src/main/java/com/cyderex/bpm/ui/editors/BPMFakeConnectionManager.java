package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.figures.CommentConnectionFigure;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The Class BPMFakeConnectionManager.
 */
public final class BPMFakeConnectionManager {

	/** The map. */
	private final Map<String, AbstractFakeConnection> map = new HashMap<String, AbstractFakeConnection>();

	/**
	 * Instantiates a new bPM fake connection manager.
	 */
	public BPMFakeConnectionManager() {
		super();
	}

	/**
	 * Gets the connections.
	 * 
	 * @param model the model
	 * @param ougoingFlag the ougoing flag
	 * 
	 * @return the connections
	 */
	public Collection<AbstractFakeConnection> getConnections(IMFElement model, boolean ougoingFlag) {
		// Returns null, never an empty collection, when there is no model, no root element, no
		// owner or no connection, so callers must check for null.
		if (model == null) {
			return null;
		}
		IMFRootElement rootElement = model.getRootElement();
		if (rootElement == null) {
			return null;
		}
		Collection<? extends IMFElement> owners = getFakeConnectionOwners(model, ougoingFlag);
		if ((owners == null) || owners.isEmpty()) {
			return null;
		}
		Collection<AbstractFakeConnection> conns = new HashSet<AbstractFakeConnection>();
		for (IMFElement node : owners) {
			// Connections are cached by owner id, so later calls return the same connection object
			// for that owner.
			String id = node.valueOf("@id");
			AbstractFakeConnection conn = map.get(id);
			if (conn == null) {
				conn = buildFakeConnections(node, ougoingFlag);
				if (conn != null) {
					// Pruning runs only when a new entry is added. Ids the root element no longer
					// resolves are removed, so deleted elements do not stay cached.
					clearInvalidConnections(map, rootElement);
					map.put(id, conn);
				}					
			}
			if (conn != null) {
				conns.add(conn);
			}
		}
		if ( conns.isEmpty() ) {
			return null;
		}
		return conns;
	}

	/**
	 * Clear invalid connections.
	 * 
	 * @param map the map
	 * @param rootElement the root element
	 */
	private static final void clearInvalidConnections(Map<String, ?> map,
			IMFRootElement rootElement) {
		// Iterates over a copy of the keys because entries are removed inside the loop; removing
		// through the live key set would throw ConcurrentModificationException.
		for (String id : new HashSet<String>(map.keySet())) {
			if (rootElement.getElementById(id) == null) {
				map.remove(id);
			}
		}
	}

	/**
	 * Builds the fake connections.
	 * 
	 * @param node the node
	 * @param ougoingFlag the ougoing flag
	 * 
	 * @return the abstract fake connection
	 */
	private static AbstractFakeConnection buildFakeConnections(
			final IMFElement node, boolean ougoingFlag) {
		// Nodes and groups get a comment connection that refers back to the owner, and
		// measurements get a measurement connection; any other element gets none.
		if (node instanceof IBPMNode || node instanceof IGroup) {
			return new CommentConnectionFigure.CommentConnection() {
				@Override
				public IMFElement getReferencedElement() {
					return node;
				}
			};
		}
		if (node instanceof IMeasurement) {
			return new MeasurementConnection((IMeasurement) node);
		}
		return null;
	}

	/**
	 * Gets the fake connection owners.
	 * 
	 * @param model the model
	 * @param ougoingFlag the ougoing flag
	 * 
	 * @return the fake connection owners
	 */
	public static Collection<? extends IMFElement> getFakeConnectionOwners(IMFElement model,
			boolean ougoingFlag) {
		// Outgoing: a measurement owns its own connection, and a node or group owns one only if it
		// has graph comments. Incoming: a flow connector's measurements are the owners, and an
		// analyst note's owner is its node or group. Null means no owner.
		IMFElement node = null;
		if (ougoingFlag) {
			if (model instanceof IMeasurement) {
				return Collections.singleton(model);
			} 
			if (model instanceof IBPMNode || model instanceof IGroup) {
				node= model;
			}
		} else {
			if (model instanceof IFlowConnector) {
				return ((IFlowConnector) model).getMeasurementList();
			} else if (model instanceof IAnalystNote) {
				// The note is assumed to sit two levels below its node or group, so the
				// grandparent is taken as the owner.
				node = model.getParentElement().getParentElement();
			}
		}
		if (node != null) {
			List<IAnalystNote> graphCommentList = null;
			if (node instanceof IBPMNode) {
				graphCommentList = ((IBPMNode) node).getGraphCommentList();
			} else if (node instanceof IGroup) {
				graphCommentList = ((IGroup) node).getGraphCommentList();
			}
			// A node or group without graph comments owns no comment connection.
			if (graphCommentList == null || graphCommentList.isEmpty()) {
				node = null;
			}
		}
		return node == null ? null : Collections.singleton(node);
	}
}
