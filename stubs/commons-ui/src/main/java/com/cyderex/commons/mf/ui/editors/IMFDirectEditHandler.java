// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/** Edits a text of an element in place (name, text). */
public interface IMFDirectEditHandler {
	/** Opens the in-place editor over the part's figure; the new text is written by an undoable command. */
	void performDirectEdit(GraphicalEditPart part);

	/** The policy (role DIRECT_EDIT) giving the command that writes the edited text. */
	EditPolicy createDirectEditPolicy();
}
