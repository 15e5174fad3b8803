// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.ui.ide.IGotoMarker;

/** An editor of a model file other than {@link MFMultiEditor} (form editors): told around saves, opens markers. */
public interface IMFEditorPart extends IGotoMarker {
	IMFMultiEditorSaveListener getMFMultiEditorSaveListener();
}
