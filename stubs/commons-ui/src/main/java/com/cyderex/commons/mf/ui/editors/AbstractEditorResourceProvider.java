// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Base of the resource providers. */
public abstract class AbstractEditorResourceProvider implements IMFResourceProvider {
}
