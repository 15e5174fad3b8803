// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Copy and paste between multi-editors of a model. */
public class MFMultiEditorClipboardHelper {
}
