// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;
import com.cyderex.commons.mf.ui.figures.IMFFigure;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;

/** How the graph editor shows one type of element as a connection. */
public interface IMFGraphConnectionConfig {
	/** The attribute holding the bendpoints. */
	String getBendpointsQName();

	IMFFigure createFigure();

	Command getReconnectSourceCommand(ReconnectRequest request);

	Command getReconnectTargetCommand(ReconnectRequest request);

	IMFDirectEditHandler getDirectEditHandler();

	MFLayoutEditPolicy createLayoutEditPolicy();
}
