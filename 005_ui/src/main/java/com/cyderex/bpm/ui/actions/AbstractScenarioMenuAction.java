/*
 * Toolbar action whose button is visible only while its isEditingButton flag equals whether the
 * editor is in the scenario editing state. The constructor reads the current state and registers
 * as an editing-state listener, and dispose deregisters it. A hidden button keeps its control but
 * gets a width hint of 0. Because a visibility change lays out buttonCtrl, setButtonControl has to
 * run before the editor's editing state next changes.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMTopToolBarContributor;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.editors.ScenariosManager;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.IMFEditingStateListener;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base toolbar action for scenarios, shown or hidden depending on whether the
 * editor is in the scenario editing state.
 */
public abstract class AbstractScenarioMenuAction extends Action implements
		IMFEditingStateListener {

	public final boolean isEditingButton;

	private BPMTopToolBarContributor helper;
	private Control buttonCtrl;
	private MFGraphEditor graphEditor;

	/**
	 * Example: an editing button is visible only in the scenario state, and a non-editing button
	 * only outside it.
	 */
	private boolean visibileState;

	public AbstractScenarioMenuAction(BPMTopToolBarContributor helper,
			String toolTip, boolean isEditingButton) {
		this.helper = helper;
		this.isEditingButton = isEditingButton;
		setToolTipText(toolTip);
		graphEditor = helper.getGraphEditor();
		boolean isInEditingScenario = graphEditor.getEditingState() == ScenariosHelper.EDITING_SCENARIOS;
		visibileState = isEditingButton == isInEditingScenario;
		graphEditor.addEditingStateListener(this);
	}

	protected final BPMTopToolBarContributor getHelper() {
		return helper;
	}

	/**
	 * Applying visibility here sizes the new control to match the state computed in the
	 * constructor.
	 */
	public final void setButtonControl(Control buttonCtrl) {
		this.buttonCtrl = buttonCtrl;
		applyVisibileState();
	}

	protected final Control getButtonCtrl() {
		return buttonCtrl;
	}

	/**
	 * Stores the checked flag on the control, then redraws the grandparent composite so the
	 * painted button reflects it; any failure is logged rather than thrown.
	 */
	protected final void toggleButton(boolean state) {
		try {
			getButtonCtrl().setData(
					MFGraphEditor.GRAPH_TOOL_BAR_BUTTON_CHECKED,
					new Boolean(state));
			// Force a repaint of the toolbar area
			Composite parent = getButtonCtrl().getParent().getParent();
			Rectangle bounds = parent.getBounds();
			parent.redraw(bounds.x, bounds.y, bounds.width, bounds.height, true);
		} catch (Throwable t) {
			Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
		}
	}

	protected final ScenariosManager getScenariosManager() {
		return helper.getScenariosManager();
	}

	protected final MFGraphEditor getGraphEditor() {
		return helper.getGraphEditor();
	}

	/**
	 * Enabled only while a button control is attached and not yet disposed.
	 */
	public final boolean isEnabled() {
		if (buttonCtrl != null && !buttonCtrl.isDisposed()) {
			return true;
		}
		return false;
	}

	public abstract void run();

	public final void dispose() {
		// Deregistering first stops later state changes from reaching this action once its fields
		// are cleared.
		graphEditor.removeEditingStateListener(this);
		buttonCtrl = null;
		// Throws IllegalStateException if the helper now returns a different editor; the listener
		// has already been removed by then.
		Preconditions.checkState(graphEditor == getGraphEditor());
		helper = null;
		graphEditor = null;
	}

	/**
	 * Relayout happens only when the width hint actually changes, which avoids redundant layouts.
	 */
	private final void applyVisibileState() {
		GridData gd = (GridData) buttonCtrl.getLayoutData();
		int oldWidthHint = gd.widthHint;
		if (visibileState) {
			gd.widthHint = MFGraphEditor.TOP_BUTTONS_SIZE.x;
		} else {
			gd.widthHint = 0;
		}
		if (oldWidthHint != gd.widthHint) {
			// Relayout so that the new width takes effect
			buttonCtrl.getParent().layout();
		}
	}

	public final void editingStateChanged(
			IMFEditingStateListener.IMFEditingState oldEditingState,
			IMFEditingStateListener.IMFEditingState newEditingState) {
		boolean isInEditingScenario = newEditingState == ScenariosHelper.EDITING_SCENARIOS;
		boolean newVisibileState = isEditingButton == isInEditingScenario;
		// Only a real visibility change touches the layout.
		if (newVisibileState != visibileState) {
			visibileState = newVisibileState;
			applyVisibileState();
		}
	}
}
