// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.ui.IEditorPart;

/** The GEF edit domain (command stack and tools) of a model editor. */
public class MFEditDomain extends DefaultEditDomain {
	public MFEditDomain(IEditorPart editorPart) {
		super(editorPart);
	}
}
