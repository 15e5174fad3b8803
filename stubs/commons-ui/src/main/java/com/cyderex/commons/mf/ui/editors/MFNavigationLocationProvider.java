// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.IMFTabbedPropertySheetSelectionConverter;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * Makes the marks of the editor's navigation history (the page shown and the elements selected, by their
 * document paths), and gives the property sheet its selection converter. Plain: the editor makes no marks yet
 * (only the converter is used).
 */
public abstract class MFNavigationLocationProvider {
	/** A mark of the navigation history: the page's element, its input element and the selected elements' paths. */
	public abstract static class MFNavigationMarkerModel {
		/** Anything more a model keeps with a mark. */
		public static class ExtraInfo {
		}

		/** Where a mark is shown when its page is not open: the page's element, editor and input path. */
		public static class CustomInfo {
			public final String graphEditorPath;
			public final IMFElement graphEditorElement;
			public final MFGraphEditor graphEditor;
			public final String graphEditorInputPath;

			public CustomInfo(String graphEditorPath, IMFElement graphEditorElement, MFGraphEditor graphEditor,
					String graphEditorInputPath) {
				this.graphEditorPath = graphEditorPath;
				this.graphEditorElement = graphEditorElement;
				this.graphEditor = graphEditor;
				this.graphEditorInputPath = graphEditorInputPath;
			}
		}

		protected final String id;
		protected final String baseLabel;
		private final String graphEditorPath;
		private final String graphEditorInputPath;
		private final ExtraInfo extraInfo;
		private final Set<String> locations = Collections.emptySet();

		protected MFNavigationMarkerModel(String id, String graphEditorPath, String graphEditorInputPath,
				boolean cloned, String label, ExtraInfo extraInfo) throws Exception {
			this.id = id;
			this.graphEditorPath = graphEditorPath;
			this.graphEditorInputPath = graphEditorInputPath;
			this.baseLabel = label;
			this.extraInfo = extraInfo;
		}

		public String getGraphEditorPath() {
			return graphEditorPath;
		}

		public String getGraphEditorInputPath() {
			return graphEditorInputPath;
		}

		public ExtraInfo getExtraInfo() {
			return extraInfo;
		}

		/** The document paths of the elements selected when the mark was made. */
		public Set<String> getLocations() {
			return locations;
		}

		protected abstract MFNavigationMarkerModel createClone() throws Exception;

		/** Where to show the mark when its page is not given: null, the page of the mark's path. */
		public CustomInfo getCustomInfo(MFMultiEditor multiEditor, MFGraphEditor graphEditor, String graphEditorPath,
				String graphEditorInputPath) {
			return null;
		}
	}

	/** A new id of a mark. */
	public static String genNewId() {
		return UUID.randomUUID().toString();
	}

	protected abstract MFNavigationMarkerModel createMFNavigationMarkerModel(String graphEditorPath,
			String graphEditorInputPath, String label, MFNavigationMarkerModel.ExtraInfo extraInfo) throws Exception;

	/** Turns the editor's selection into what the property sheet shows; null: the selection itself. */
	public IMFTabbedPropertySheetSelectionConverter getTabbedPropertySheetSelectionConverter() {
		return null;
	}

	/** The label of a mark of the model shown in the page of the input element; null: the model's name. */
	protected String computeCandidateLabel(IMFElement model, IMFElement graphEditorInputElement) {
		return null;
	}
}
