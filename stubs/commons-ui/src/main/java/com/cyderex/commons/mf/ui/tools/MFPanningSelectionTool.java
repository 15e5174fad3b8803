// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.PanningSelectionTool;
import org.eclipse.swt.events.KeyEvent;

/** GEF's panning selection tool (space bar + drag pans), whose clicks and keys a handler of the editor may take first. */
public class MFPanningSelectionTool extends PanningSelectionTool {
	/** Takes clicks and keys before the tool; acceptSpaceBar: null lets the tool decide. */
	public interface MFSelectionToolHandler {
		boolean handleButtonDown(GraphicalEditPart editPart);

		boolean handleKeyDown(KeyEvent keyEvent);

		Boolean acceptSpaceBar(KeyEvent event);
	}

	private MFSelectionToolHandler selectionToolHandler;

	public void setSelectionToolHandler(MFSelectionToolHandler selectionToolHandler) {
		this.selectionToolHandler = selectionToolHandler;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (selectionToolHandler != null && button == 1 && getCurrentViewer() != null) {
			EditPart part = getCurrentViewer().findObjectAt(getLocation());
			if (part instanceof GraphicalEditPart && selectionToolHandler.handleButtonDown((GraphicalEditPart) part)) {
				return true;
			}
		}
		return super.handleButtonDown(button);
	}

	@Override
	protected boolean handleKeyDown(KeyEvent e) {
		if (selectionToolHandler != null && selectionToolHandler.handleKeyDown(e)) {
			return true;
		}
		return super.handleKeyDown(e);
	}

	@Override
	protected boolean acceptSpaceBar(KeyEvent e) {
		Boolean accept = selectionToolHandler != null ? selectionToolHandler.acceptSpaceBar(e) : null;
		return accept != null ? accept.booleanValue() : super.acceptSpaceBar(e);
	}
}
