// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Base of the multi-editor helpers. */
public abstract class AbstractMFMultiEditorHelper implements IMFMultiEditorHelper {
}
