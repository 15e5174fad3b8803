// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.actions.ShowGraphWarningsLayerAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The layer showing the problems of the diagram (shown or hidden by {@link ShowGraphWarningsLayerAction}): one
 * warning figure per node, visible when the problem markers of its file point at the node's element. The layer
 * takes no mouse events (clicks reach the diagram).
 */
public class MFWarningLayer extends AbstractMFBookmarkLayer {
	/** The problem icon of a node. */
	public static class MFWarningFigure extends AbstractMFBookmarkFigure {
		private final MFBookmarkLabel bookmarkLabel = new MFBookmarkLabel();

		public MFWarningFigure(GraphicalEditPart owner, IMFBookmarkFigureManager bookmarkFigureManager,
				MFScrollingGraphicalViewer viewer, String id) {
			super(owner, bookmarkFigureManager, viewer, id, ShowGraphWarningsLayerAction.WARNINGS_LAYER);
			bookmarkLabel.setIcon(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK));
			add(bookmarkLabel);
			setVisible(false);
		}

		public MFBookmarkLabel getBookmarkLabel() {
			return bookmarkLabel;
		}

		@Override
		public void validate() {
			if (getParent() != null && getParent().isVisible()) {
				updateProblems();
			}
			super.validate();
		}

		/** Reads the problem markers on the owner's element: the worst sets the icon, none hides the figure. */
		private void updateProblems() {
			Object model = getOwner().getModel();
			IFile file = model instanceof IMFElement ? MFPlugin.getDefault().getFile(((IMFElement) model).getRootElement())
					: null;
			int severity = -1;
			if (file != null && file.exists()) {
				String location = ((IMFElement) model).getDOMElement().getUniquePath();
				try {
					for (IMarker marker : file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO)) {
						if (location.equals(marker.getAttribute("LOCATIONS", null))) {
							severity = Math.max(severity, marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO));
						}
					}
				} catch (CoreException e) {
					severity = -1;
				}
			}
			if (severity >= IMarker.SEVERITY_WARNING) {
				bookmarkLabel.setIcon(PlatformUI.getWorkbench().getSharedImages().getImage(
						severity == IMarker.SEVERITY_ERROR ? ISharedImages.IMG_OBJS_ERROR_TSK : ISharedImages.IMG_OBJS_WARN_TSK));
			}
			setVisible(severity >= IMarker.SEVERITY_WARNING);
		}
	}

	public MFWarningLayer() {
		setEnabled(false);
	}

	@Override
	protected boolean checkBookmarkFigureType(IFigure figure) {
		return figure instanceof MFWarningFigure;
	}
}
