// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.core.resources.IFile;

/** The files whose problem markers a graph editor shows. */
public final class MFWarningLayerHelper {
	/** Whether the markers of a file belong to the editor. */
	public interface IWarningFileFilter {
		boolean accept(IFile file);
	}

	/** A filter knowing the graph editor and its file. */
	public abstract static class GraphEditorFileFilter implements IWarningFileFilter {
		private final MFGraphEditor graphEditor;

		protected GraphEditorFileFilter(MFGraphEditor graphEditor) {
			this.graphEditor = graphEditor;
		}

		protected IFile getEditorFile() {
			return graphEditor.getMultiEditor() != null ? graphEditor.getMultiEditor().getInputFile() : null;
		}
	}

	private MFWarningLayerHelper() {
	}
}
