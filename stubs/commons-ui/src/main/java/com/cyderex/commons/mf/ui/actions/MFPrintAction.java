// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.ui.IWorkbenchPart;

/** Prints the diagram of an editor (GEF's {@link PrintAction}). */
public class MFPrintAction extends PrintAction {
	public MFPrintAction(IWorkbenchPart part) {
		super(part);
	}
}
