// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;

/** A connection part that gives the commands moving its ends to another node. */
public interface IReconnectableConnectionEditPart {
	Command getReconnectSourceCommand(ReconnectRequest request);

	Command getReconnectTargetCommand(ReconnectRequest request);
}
