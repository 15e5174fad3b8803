/*
 * Opens the search-in-diagram dialog for the current BPM project, preselecting the model of a
 * single selected edit part. The selection comes from the workbench selection service, or from the
 * part's graphical viewer when that gives nothing.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.dialogs.SearchInDiagramDialog;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.MFWorkbenchPartAction;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class SearchInDiagramAction extends MFWorkbenchPartAction {

	public SearchInDiagramAction(IWorkbenchPart part) {
		super(part);
	}

	@Override
	protected boolean calculateEnabled() {
		// Always enabled, whatever the selection.
		return true;
	}

	@Override
	public void run() {
		IStructuredSelection selection = getCurrentSelection();
		IBPMElement selectedElement = null;
		// Only a single selected edit part preselects an element; an empty or multiple selection
		// passes null to the dialog.
		if (selection != null && selection.size() == 1) {
			Object obj = selection.getFirstElement();
			if (obj instanceof EditPart) {
				obj = ((EditPart) obj).getModel();
				if (obj instanceof IMFElement) {
					selectedElement = (IBPMElement) obj;
				}
			}
		}
		SearchInDiagramDialog dialog = new SearchInDiagramDialog(getBPMProject(), selectedElement,
				getWorkbenchPart().getSite().getShell());
		dialog.create();
		dialog.open();
	}

	protected IStructuredSelection getCurrentSelection() {
		ISelection selection = null;
		try {
			IWorkbenchWindow window = getWorkbenchPart().getSite().getWorkbenchWindow();
			selection = window.getSelectionService().getSelection();
		} catch (Throwable e) {
			// Nothing to do
		}
		// Fallback when the selection service is unavailable, threw, or returned nothing.
		if (selection == null) {
			GraphicalViewer viewer = (GraphicalViewer) getWorkbenchPart().getAdapter(GraphicalViewer.class);
			selection = viewer.getSelection();
		}
		// A selection that is not structured becomes null, which run treats as having no selected
		// element.
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null;
	}

	protected IBPMProject getBPMProject() {
		RootEditPart rootEditPart = (RootEditPart) getWorkbenchPart().getAdapter(EditPart.class);
		// The project is taken from the model of the root edit part's contents.
		return ((IBPMElement) rootEditPart.getContents().getModel()).getBPMProject();
	}
}
