// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

/** The context menu contributor of the graph editor of a model. */
public abstract class AbstractMFContextMenuContributor extends AbstractContextMenuContributor {
	protected AbstractMFContextMenuContributor(MFGraphEditor graphEditor) {
		super(graphEditor);
	}
}
