// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import java.util.List;

/** A node of the outline tree. */
public class TreeNodeWrapper {
	/** Gives more children to the root of a graph editor's outline. */
	public interface IExtraChildrenProvider {
		List<IMFElement> getExtraChildren(IMFElement graphEditorInputElement, MFGraphEditor graphEditor);
	}
}
