// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.tools.AbstractTool;

/** The tool of the panning entry (public: GEF creates it by reflection): dragging scrolls the diagram. */
public class MFPanningTool extends AbstractTool {
	private Point viewLocation;

	@Override
	protected String getCommandName() {
		return "pan";
	}

	private FigureCanvas getCanvas() {
		return getCurrentViewer() != null && getCurrentViewer().getControl() instanceof FigureCanvas
				? (FigureCanvas) getCurrentViewer().getControl() : null;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button != 1 || getCanvas() == null) {
			return false;
		}
		viewLocation = getCanvas().getViewport().getViewLocation();
		return stateTransition(STATE_INITIAL, STATE_DRAG);
	}

	@Override
	protected boolean handleDragStarted() {
		return stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
	}

	@Override
	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS) && getCanvas() != null) {
			Dimension delta = getDragMoveDelta();
			getCanvas().scrollTo(viewLocation.x - delta.width, viewLocation.y - delta.height);
		}
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		setState(STATE_INITIAL);
		return true;
	}
}
