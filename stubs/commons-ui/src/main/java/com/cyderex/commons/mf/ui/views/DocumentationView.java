// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.contributors.IMFPerspectiveContributor;
import com.cyderex.commons.mf.ui.contributors.MFContributors;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The documentation of the selected model element: the tabs (panels) of the documentation view controller of the
 * first perspective contributor of com.cyderex.commons.mf.ui.contributors whose controller is affected by the
 * element. A selection without a model element leaves the view as it is.
 */
public class DocumentationView extends ViewPart implements ISelectionListener {
	public static final String ID = DocumentationView.class.getName();

	private CTabFolder folder;
	private final Map<IDocumentationViewController, List<DocumentationPanel>> panels = new HashMap<IDocumentationViewController, List<DocumentationPanel>>();
	private List<DocumentationPanel> shown = Collections.emptyList();

	@Override
	public void createPartControl(Composite parent) {
		folder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
		getSite().getPage().addPostSelectionListener(this);
		selectionChanged(null, getSite().getPage().getSelection());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (part == this || !(selection instanceof IStructuredSelection)) {
			return;
		}
		Object o = ((IStructuredSelection) selection).getFirstElement();
		if (o instanceof EditPart) {
			o = ((EditPart) o).getModel();
		} else if (!(o instanceof IMFElement) && o instanceof IAdaptable) {
			o = ((IAdaptable) o).getAdapter(IMFElement.class);
		}
		if (o instanceof IMFElement) {
			show((IMFElement) o);
		}
	}

	/** Shows the documentation of the element. */
	public void show(IMFElement model) {
		for (DocumentationPanel panel : shown) {
			panel.applyChange();
		}
		IDocumentationViewController controller = null;
		for (IMFPerspectiveContributor contributor : MFContributors.getPerspectiveContributors()) {
			IDocumentationViewController c = contributor.getDocumentationViewController();
			if (c != null && c.isAffected(model)) {
				controller = c;
				break;
			}
		}
		List<DocumentationPanel> toShow = Collections.emptyList();
		if (controller != null) {
			toShow = panels.computeIfAbsent(controller, c -> c.createDocumentationPanels(this));
		}
		if (toShow != shown) {
			for (CTabItem item : folder.getItems()) {
				item.getControl().dispose();
				item.dispose();
			}
			for (DocumentationPanel panel : toShow) {
				panel.createControl(folder);
			}
			if (!toShow.isEmpty()) {
				folder.setSelection(0);
			}
			shown = toShow;
		}
		for (DocumentationPanel panel : shown) {
			panel.setInput(model);
		}
	}

	/** The panels shown now. */
	public List<DocumentationPanel> getPanels() {
		return shown;
	}

	@Override
	public void setFocus() {
		folder.setFocus();
	}

	@Override
	public void dispose() {
		getSite().getPage().removePostSelectionListener(this);
		super.dispose();
	}
}
