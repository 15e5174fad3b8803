// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.gef.EditPartViewer;

/** Sets several attributes of elements of one model as one step. */
public class SetAttributesBulkCommand extends MFUpdatingCommand {
	/** One attribute to set. */
	public static class ChangeInfo {
		public final IMFElement element;
		public final String attrName;
		public final String value;

		public ChangeInfo(IMFElement element, String attrName, String value) {
			this.element = element;
			this.attrName = attrName;
			this.value = value;
		}
	}

	private final List<ChangeInfo> changes;

	public SetAttributesBulkCommand(IMFElement elem, Collection<ChangeInfo> changes, EditPartViewer viewer) {
		super(elem, viewer);
		this.changes = new ArrayList<ChangeInfo>(changes);
		setLabel("Set Attributes");
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		for (ChangeInfo change : changes) {
			updater.prepareToSetAttribute(change.element, change.attrName, change.value);
		}
	}
}
