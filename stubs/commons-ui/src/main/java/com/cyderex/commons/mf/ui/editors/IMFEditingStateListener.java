// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Told when a graph editor's editing state (which top tool bar buttons are enabled) changes. */
public interface IMFEditingStateListener {
	/** A mode of a graph editor: which buttons of the top tool bar it enables. */
	interface IMFEditingState {
		boolean isEnable(AbstractGraphToolBarGenericButton button);

		/** Whether the property sheet shows the selection. */
		boolean isEnablePropertyPanel();
	}

	void editingStateChanged(IMFEditingState oldEditingState, IMFEditingState newEditingState);
}
