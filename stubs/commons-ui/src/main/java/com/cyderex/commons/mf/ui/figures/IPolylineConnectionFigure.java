// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Connection;

/** The figure of a connection element. */
public interface IPolylineConnectionFigure extends IMFFigure, Connection {
}
