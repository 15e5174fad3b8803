// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.editpolicies.SelectionHandlesEditPolicy;

/**
 * The bendpoints policy of a Manhattan-routed connection whose bendpoints are stored in an attribute.
 * The route is computed by the router; no handles to drag its segments are given yet.
 */
public class ManhattanBendpointEditPolicy extends SelectionHandlesEditPolicy {
	public ManhattanBendpointEditPolicy(String bendpointsQName) {
	}

	@Override
	protected List<?> createSelectionHandles() {
		return Collections.emptyList();
	}
}
