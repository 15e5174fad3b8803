// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.borders;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Shape;

/** A selection or highlight border: its width and the shape it outlines. */
public interface IMFBorder extends Border {
	int getWidth();

	Shape getShape();
}
