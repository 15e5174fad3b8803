// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.tools.SelectEditPartTracker;

/** GEF's non resizable policy whose selection shows one {@link MFMoveHandle}, bordered as its provider says. */
public class MFNonResizableEditPolicy extends NonResizableEditPolicy {
	/** The selection border the policy gives for a part, or null. */
	public static MFMoveHandle.MFMoveHandleBorderProvider getMFMoveHandleBorderProvider(
			final IBorderFigureProviderEditPolicy borderFigureProvider, final GraphicalEditPart grEditPart) {
		if (borderFigureProvider == null) {
			return null;
		}
		return new MFMoveHandle.MFMoveHandleBorderProvider() {
			public com.cyderex.commons.mf.ui.borders.IMFBorder getBorder() {
				return borderFigureProvider.createSelectionBorder(grEditPart,
						DefaultGraphicalNodeEditPolicy.getZoom(grEditPart));
			}
		};
	}

	/** The border provider of the handle (null: GEF's border). */
	protected MFMoveHandle.MFMoveHandleBorderProvider getMFMoveHandleBorderProvider() {
		return null;
	}

	@Override
	protected List<?> createSelectionHandles() {
		GraphicalEditPart host = (GraphicalEditPart) getHost();
		MFMoveHandle handle = new MFMoveHandle(host, getMFMoveHandleBorderProvider());
		if (!isDragAllowed()) {
			handle.setDragTracker(new SelectEditPartTracker(host));
		}
		List<Object> handles = new ArrayList<Object>();
		handles.add(handle);
		return handles;
	}
}
