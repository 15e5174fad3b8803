// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.ui.model.WorkbenchContentProvider;

/** The content of the models' explorer: the workspace resources (Eclipse's workbench content provider). */
public class MFExplorerContentProvider extends WorkbenchContentProvider {
	/** The files of a file-system folder shown in the explorer: all but hidden ones. */
	protected static final FileFilter FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return !file.isHidden();
		}
	};

	protected final MFExplorerView explorerView;

	public MFExplorerContentProvider(MFExplorerView explorerView) {
		this.explorerView = explorerView;
	}

	protected boolean isShowWorkingSets() {
		return explorerView != null && explorerView.isShowWorkingSets();
	}
}
