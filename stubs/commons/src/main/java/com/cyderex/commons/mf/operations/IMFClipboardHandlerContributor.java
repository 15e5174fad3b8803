// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import java.util.List;
import java.util.Set;

/** Another plug-in's say in copy and paste: it fixes the paste operations with what it noted on copy. */
public interface IMFClipboardHandlerContributor {
	void fix(Set<Info> infos, List<IMFOperation> redoOperations, List<IMFOperation> undoOperations,
			ClipboardContext clipboardContext);

	/** What a contributor noted on copy. */
	interface Info {
	}
}
