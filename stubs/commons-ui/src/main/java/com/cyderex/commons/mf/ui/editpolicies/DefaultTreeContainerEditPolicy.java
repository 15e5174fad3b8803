// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;

import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/** The container policy of a node of the outline tree: the tree shows the model, nothing is dropped into it. */
public class DefaultTreeContainerEditPolicy extends TreeContainerEditPolicy {
	private final Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> treeNodeConfigs;

	public DefaultTreeContainerEditPolicy(
			Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> treeNodeConfigs) {
		this.treeNodeConfigs = treeNodeConfigs;
	}

	@Override
	protected Command getAddCommand(ChangeBoundsRequest request) {
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

	@Override
	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		return null;
	}
}
