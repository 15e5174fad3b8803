// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.ide.FileStoreEditorInput;

/** An editor input over a file of the file system (outside the workspace); remembered across sessions if persistable. */
public class FileSystemEditorInput extends FileStoreEditorInput {
	private final boolean persistable;

	public FileSystemEditorInput(IFileStore fileStore, boolean persistable) {
		super(fileStore);
		this.persistable = persistable;
	}

	@Override
	public IPersistableElement getPersistable() {
		return persistable ? super.getPersistable() : null;
	}
}
