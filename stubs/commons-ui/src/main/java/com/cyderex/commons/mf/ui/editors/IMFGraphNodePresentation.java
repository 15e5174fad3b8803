// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.geometry.Point;

/** Where a node is drawn: its location read from attributes of its element. */
public interface IMFGraphNodePresentation {
	/** The stored location, or null when the parent's layout places the node. */
	Point getLocation(IMFElement modelElem);

	String getXAttributeName();

	String getYAttributeName();
}
