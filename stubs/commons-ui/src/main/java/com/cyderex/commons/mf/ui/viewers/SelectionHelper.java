// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/** Model elements of selections of edit parts (or of model elements), and back. */
public final class SelectionHelper {
	private SelectionHelper() {
	}

	/**
	 * The model elements of the selected edit parts (or selected model elements); with strict, null as soon as
	 * something selected is not one.
	 */
	public static List<IMFElement> getModelElements(ISelection selection, boolean strict) {
		if (!(selection instanceof IStructuredSelection)) {
			return strict ? null : Collections.<IMFElement>emptyList();
		}
		List<IMFElement> result = new ArrayList<IMFElement>();
		for (Iterator<?> i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
			Object o = i.next();
			Object model = o instanceof EditPart ? ((EditPart) o).getModel() : o;
			if (model instanceof IMFElement) {
				result.add((IMFElement) model);
			} else if (strict) {
				return null;
			}
		}
		return result;
	}

	/** The model element of the selection: with single, only when exactly one is selected; else the first. */
	public static IMFElement getModelElement(ISelection selection, boolean single) {
		List<IMFElement> elems = getModelElements(selection, false);
		if (elems.isEmpty() || (single && elems.size() != 1)) {
			return null;
		}
		return elems.get(0);
	}

	/** Drops from the elements those having an ancestor among them. */
	public static void removeDescendants(Collection<IMFElement> elems) {
		for (Iterator<IMFElement> i = elems.iterator(); i.hasNext();) {
			for (IMFElement p = i.next().getParentElement(); p != null; p = p.getParentElement()) {
				if (elems.contains(p)) {
					i.remove();
					break;
				}
			}
		}
	}

	/** The selection of the edit parts of the elements in the viewer. */
	public static ISelection createNewSelection(Collection<? extends IMFElement> elems, EditPartViewer viewer) {
		List<Object> parts = new ArrayList<Object>();
		for (IMFElement elem : elems) {
			Object part = viewer.getEditPartRegistry().get(elem);
			if (part != null) {
				parts.add(part);
			}
		}
		return new StructuredSelection(parts);
	}

	public static ISelection createNewSelection(IMFElement elem, EditPartViewer viewer) {
		return createNewSelection(Collections.singletonList(elem), viewer);
	}

	/** Has the tabbed page of the Properties view show the current values again. */
	public static void refreshCurrentPropertyTab() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IViewPart view = page == null ? null : page.findView("org.eclipse.ui.views.PropertySheet");
		IPage current = view instanceof PropertySheet ? ((PropertySheet) view).getCurrentPage() : null;
		if (current instanceof TabbedPropertySheetPage && ((TabbedPropertySheetPage) current).getCurrentTab() != null) {
			((TabbedPropertySheetPage) current).refresh();
		}
	}
}
