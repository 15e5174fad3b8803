// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Builds the edit parts of the graph editor from the graph configs of the element types: a node
 * part for the types with a node config, a connection part for those with a connection config.
 */
public class MFGraphEditorEditPartFactory implements EditPartFactory {
	private final Set<Class<? extends IMFElement>> rootPublicTypes;
	private final Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs;
	private final Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> connConfigs;

	@SuppressWarnings("unchecked")
	public MFGraphEditorEditPartFactory(Set<Class<? extends IMFElement>> rootPublicTypes, Map nodeConfigs,
			Map connConfigs) {
		this.rootPublicTypes = rootPublicTypes;
		this.nodeConfigs = nodeConfigs;
		this.connConfigs = connConfigs;
	}

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = createGraphicalEditPartForModel(model);
		if (part == null && model instanceof IMFElement) {
			Class<? extends IMFElement> type = ((IMFElement) model).getPublicType();
			IMFGraphNodeConfig nodeConfig = findConfig(nodeConfigs, type);
			if (nodeConfig != null) {
				part = createGraphicalNodeEditPart(rootPublicTypes.contains(type), nodeConfig);
			} else {
				IMFGraphConnectionConfig connConfig = findConfig(connConfigs, type);
				if (connConfig != null) {
					part = createGraphicalConnectionEditPart(connConfig);
				}
			}
		}
		if (part == null) {
			throw new IllegalArgumentException("No graph config for " + model);
		}
		part.setModel(model);
		return part;
	}

	private static <C> C findConfig(Map<Class<? extends IMFElement>, C> configs, Class<? extends IMFElement> type) {
		C config = configs.get(type);
		if (config == null && type != null) {
			for (Map.Entry<Class<? extends IMFElement>, C> entry : configs.entrySet()) {
				if (entry.getKey().isAssignableFrom(type)) {
					return entry.getValue();
				}
			}
		}
		return config;
	}

	public IMFGraphNodeConfig getNodeConfig(Class<? extends IMFElement> type) {
		return findConfig(nodeConfigs, type);
	}

	protected DefaultGraphicalNodeEditPart createGraphicalNodeEditPart(boolean canBeRoot, IMFGraphNodeConfig nodeConfig) {
		return new DefaultGraphicalNodeEditPart(canBeRoot, nodeConfig);
	}

	protected DefaultGraphicalConnectionEditPart createGraphicalConnectionEditPart(IMFGraphConnectionConfig connConfig) {
		return new DefaultGraphicalConnectionEditPart(connConfig);
	}

	/** An edit part for a model that has no graph config (fake connections ...), or null. */
	protected GraphicalEditPart createGraphicalEditPartForModel(Object model) {
		return null;
	}

	protected Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer,
			boolean ougoingFlag) {
		return Collections.emptyList();
	}

	protected IMFElement getFakeConnectionOwner(IMFElement model, boolean ougoingFlag) {
		return null;
	}
}
