// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.NewCommentNode;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Shows or hides the graphical comment of an element. Not written yet beyond what the figures
 * need to compile: it cannot execute until the comment creation of the model is available.
 */
public class ToggleGraphCommentCommand extends Command {
	/** Where the comment figure goes. */
	public interface LocationProvider {
		Point getLocation();
	}

	public ToggleGraphCommentCommand(IMFElement element, String commentXPath, NewCommentNode newComment,
			LocationProvider locationProvider) {
		super("Toggle Comment");
	}

	@Override
	public boolean canExecute() {
		return false;
	}
}
