package com.cyderex.bpm.ui.properties.items;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;

class ActivityParametersPropertyItemClosure3x2 implements ICheckStateListener {
	private final ActivityParametersPropertyItemClosure3 dialog;
	private final CheckboxTableViewer viewer;

	ActivityParametersPropertyItemClosure3x2(
			ActivityParametersPropertyItemClosure3 dialog2,
			CheckboxTableViewer viewer2) {
		dialog = dialog2;
		viewer = viewer2;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		viewer.refresh();
	}
}
