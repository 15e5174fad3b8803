// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import org.eclipse.gef.EditPolicy;

/** Shows and hides the highlight border figure of its host. */
public interface IBorderFigureEditPolicy extends EditPolicy {
	void addNewBorderFigure();

	void removeOldBorderFigure();
}
