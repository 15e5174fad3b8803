// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Ray;

/** A node figure choosing the directions its connections leave and enter it (null: the router decides). */
public interface ManhattanRaysProvider {
	Map<Connection, Ray> computePreferredSourceRays(List<Connection> connections, Map<Connection, Double> valuesMap);

	Map<Connection, Ray> computePreferredTargetRays(List<Connection> connections,
			Map<Connection, Ray> preferredSourceRayMap);
}
