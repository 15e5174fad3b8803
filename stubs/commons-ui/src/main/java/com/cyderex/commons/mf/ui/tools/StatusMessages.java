// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.ui.IEditorPart;

/** Shows the message of an active tool in the status line of the editor of its edit domain. */
final class StatusMessages {
	private StatusMessages() {
	}

	static void show(EditDomain domain, String message) {
		IEditorPart editor = domain instanceof DefaultEditDomain ? ((DefaultEditDomain) domain).getEditorPart() : null;
		if (editor != null && editor.getEditorSite() != null) {
			editor.getEditorSite().getActionBars().getStatusLineManager().setMessage(message);
		}
	}
}
