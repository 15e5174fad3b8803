/*
 * Listens for check-state changes in a checkbox table and refreshes the whole viewer, so the label
 * provider recomputes every row's images from the current checked state.
 */
package com.cyderex.bpm.ui.properties.items;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;

class ActivityParametersCheckStateListener implements ICheckStateListener {
	private final ActivityParametersSelectionDialog dialog;
	private final CheckboxTableViewer viewer;

	ActivityParametersCheckStateListener(
			ActivityParametersSelectionDialog dialog2,
			CheckboxTableViewer viewer2) {
		dialog = dialog2;
		viewer = viewer2;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		// A full refresh redraws all rows and columns, including images that depend on whether a
		// row is checked, not just the checkbox that was toggled.
		viewer.refresh();
	}
}
