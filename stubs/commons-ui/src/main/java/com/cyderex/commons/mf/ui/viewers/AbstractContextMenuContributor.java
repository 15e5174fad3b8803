// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import org.eclipse.jface.viewers.ISelection;

/** A context menu contributor of a graph editor, working on the editor's selection. */
public abstract class AbstractContextMenuContributor implements IMFContextMenuContributor {
	/** Sorts the entries of a group of the menu into categories. */
	public interface ICategoryProvider {
		String getCategory(Object entry);
	}

	protected final MFGraphEditor graphEditor;

	protected AbstractContextMenuContributor(MFGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
	}

	/** The categories of a group of the menu; null: none. */
	protected abstract ICategoryProvider buildCategoryProvider(String groupName);

	protected ISelection getSelection() {
		return graphEditor.getGraphicalViewer().getSelection();
	}
}
