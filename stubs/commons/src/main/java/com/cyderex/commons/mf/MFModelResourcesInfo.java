// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** What a persister read, and the notice of models loaded or dropped by path. */
public final class MFModelResourcesInfo {
	private MFModelResourcesInfo() {
	}

	public static class ResourcesInfo {
		public final IMFRootElement rootElement;

		public ResourcesInfo(IMFRootElement rootElement) {
			this.rootElement = rootElement;
		}
	}

	public interface IMFModelResourceInfoLister {
		void modelsByPathChanged(ModelsByPathChangedEvent event);
	}

	public static class ModelsByPathChangedEvent {
		/** Workspace path of the model file. */
		public final String path;

		public ModelsByPathChangedEvent(String path) {
			this.path = path;
		}
	}
}
