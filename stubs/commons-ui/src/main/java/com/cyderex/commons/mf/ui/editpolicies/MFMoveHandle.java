// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.ui.borders.IMFBorder;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.MoveHandleLocator;

/** The selection handle of a node: GEF's move handle, its border given by a provider (e.g. the node's shape). */
public class MFMoveHandle extends MoveHandle {
	/** Gives the border of the handle (null: no border). */
	public interface MFMoveHandleBorderProvider {
		IMFBorder getBorder();
	}

	/** Places the handle around the figure of the node. */
	public static class MFMoveHandleLocator extends MoveHandleLocator {
		public MFMoveHandleLocator(IFigure sourceFigure) {
			super(sourceFigure);
		}

		public IFigure getSourceFigure() {
			return getReference();
		}
	}

	public MFMoveHandle(GraphicalEditPart owner, MFMoveHandleBorderProvider borderProvider) {
		super(owner, new MFMoveHandleLocator(owner.getFigure()));
		if (borderProvider != null) {
			setBorder(borderProvider.getBorder());
		}
	}
}
