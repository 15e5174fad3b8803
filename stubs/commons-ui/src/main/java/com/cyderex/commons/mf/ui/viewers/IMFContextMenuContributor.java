// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.action.IMenuManager;

/** Adds entries to the context menu of a diagram, opened at a location. */
public interface IMFContextMenuContributor {
	void contributeToMenu(IMenuManager menu, Point location);
}
