// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import org.eclipse.jface.action.IAction;
import org.eclipse.gef.KeyStroke;

/** An action of the context menu of a graph editor: the menu group it goes to and its key. */
public class MFContextMenuActionInfo {
	public final IAction action;
	public final String groupName;
	/** Whether the action depends on the selection (updated when it changes). */
	public final boolean selectionAction;
	/** Whether it shows in the context menu. */
	public final boolean visibleInContextMenu;
	public final KeyStroke keyStroke;
	public final int accelerator;

	public MFContextMenuActionInfo(IAction action, String groupName, boolean selectionAction,
			boolean visibleInContextMenu, KeyStroke keyStroke, int accelerator) {
		this.action = action;
		this.groupName = groupName;
		this.selectionAction = selectionAction;
		this.visibleInContextMenu = visibleInContextMenu;
		this.keyStroke = keyStroke;
		this.accelerator = accelerator;
		if (accelerator != 0) {
			action.setAccelerator(accelerator);
		}
	}
}
