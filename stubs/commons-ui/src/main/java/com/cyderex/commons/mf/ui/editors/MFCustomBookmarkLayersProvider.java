// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.util.List;

/** Gives a graph editor the bookmark layers of its own, added above the diagram. */
public abstract class MFCustomBookmarkLayersProvider {
	private final MFGraphEditor graphEditor;

	protected MFCustomBookmarkLayersProvider(MFGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
	}

	public MFGraphEditor getGraphEditor() {
		return graphEditor;
	}

	protected abstract List<AbstractMFCustomBookmarkLayer> createCustomBookmarkLayers();
}
