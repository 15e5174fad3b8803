// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** A bookmark layer a model adds of its own (triggers ...), identified by its id. */
public abstract class AbstractMFCustomBookmarkLayer extends AbstractMFBookmarkLayer {
	public abstract String getCustomLayerId();

	/** Builds the bookmarks of the layer again from the model (the diagram was built or changed). */
	public abstract void applyGraphEditorChanges();
}
