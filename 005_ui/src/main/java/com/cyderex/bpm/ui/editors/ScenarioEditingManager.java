package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.core.operations.ScenarioClipboardHandler;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.actions.AbstractModifyScenarioAction;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.editors.IMFEditingStateListener;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionTool;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * Manager listening to all selection changes in a Scenario and recalculating
 * all active elements at any editing step. Note that this guy don't refresh
 * figures
 */
public final class ScenarioEditingManager implements IMFEditingStateListener,
		MFPanningSelectionTool.MFSelectionToolHandler {

	private static final int EDITING = 0x00001;

	private static final int DIRTY   = 0x00002;

	private static final int STATE_NONE = 0;

	private static final int STATE_EDITING = EDITING;

	private static final int STATE_EDITING_DIRTY = (EDITING | DIRTY);

	private MFGraphEditor graphEditor;

	private ScenariosManager scenariosManager;

	private int state = STATE_NONE;

	private ISelection oldSelection;

	private IScenario currentEditingScenario;

	private Set<String> originalConnectorIds;

	private Set<String> connectorIds;

	private Set<String> activeElementIds;

	private Set<IMFElement> activeElements;

	/**
	 * Creates a new ScenarioEditingManager
	 * @param graphEditor
	 */
	public ScenarioEditingManager(final MFGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
		this.scenariosManager = ScenariosManagerProvider.getDefault().getScenariosManager(this.graphEditor.getRootModelElement());
		if (this.scenariosManager == null) {
			throw new RuntimeException(ScenariosManager.class.getSimpleName()
					+ " not found for "
					+ graphEditor);
		}
		this.graphEditor.addEditingStateListener(this);
	}

	public void setState(final int value) {
		this.state = value;
	}

	public boolean isEditing() {
		if ((this.state & EDITING) != 0) {
			return true;
		}
		return false;
	}

	public boolean isDirty() {
		if (! isEditing()) {
			return false;
		}
		if ((this.state & DIRTY) != 0) {
			return true;
		}
		return false;
	}

	private void setDirty(final boolean value) {
		if (! isEditing()) {
			throw new RuntimeException(
					"Invalid state (no editing scenario)");
		}
		setState((value ? STATE_EDITING_DIRTY : STATE_EDITING));
	}

	public final boolean isActiveElementId(final String elementId) {
		return this.activeElementIds.contains(elementId);
	}

	/**
	 * Releases all referenced resources
	 */
	public void dispose() {
		if (this.graphEditor != null) {
			this.graphEditor.removeEditingStateListener(this);
			this.graphEditor = null;
		}
		this.scenariosManager = null;
		this.oldSelection = null;
		this.currentEditingScenario = null;
		this.connectorIds = null;
		this.originalConnectorIds = null;
		this.activeElementIds = null;
		this.activeElements = null;
	}

	public void editingStateChanged(final IMFEditingStateListener.IMFEditingState oldEditingState,
			final IMFEditingStateListener.IMFEditingState newEditingState) {
		SelectionHelper.refreshCurrentPropertyTab();
	}

	/**
	 * We need handle <b>BUTTON DOWN</b> event in order to assign connectors
	 * IDs. This is happens at any time someone clicks over any element not
	 * <code>null</code>
	 *
	 * @param editPart part
	 */
	public boolean handleButtonDown(final GraphicalEditPart editPart) {
		try {
			if (! isEditing()) {
				return false;
			}
			if (editPart == null) {
				return false;
			}
			if (this.graphEditor.getGraphicalViewer() != editPart.getViewer()) {
				throw new RuntimeException("Graphical viewers don't match");
			}
			final Object model = editPart.getModel();
			final IMFElement elem =
				(model instanceof IMFElement) ? (IMFElement)model : null;
			if (elem == null) {
				return false;
			}
			try {
				final boolean addingFlag = (! this.activeElements.contains(elem));
				final Collection<String> idsToModify =
					AbstractModifyScenarioAction.inferConnectorIds(
							this.activeElementIds,
							Collections.singletonList((IMFElement)elem),
							addingFlag);
				if (addingFlag) {
					this.connectorIds.addAll(idsToModify);
				}
				else {
					this.connectorIds.removeAll(idsToModify);
				}
				this.connectorIds = new HashSet<String>(AbstractModifyScenarioAction.computeNewIds(this.connectorIds, idsToModify,
						this.currentEditingScenario.getRootElement(),
						addingFlag));
				final Set<IFlowConnector> connectors = new HashSet<IFlowConnector>();
				for (final String connectorId : this.connectorIds) {
					final IFlowConnector connector = (IFlowConnector) this.currentEditingScenario.getElementById(connectorId);
					connectors.add(connector);
				}
				updateActiveElementsFromConnectors(connectors);
				// ----------------------------------------------------
				setDirty(! this.connectorIds.equals(this.originalConnectorIds));
				// Done with success...
				return true;
			}
			finally {
				// ----------------------------------------------------
				// At any rate,
				// recalculate active element IDs at the end
				// ----------------------------------------------
				this.scenariosManager.recomputeAllActiveElementIds();
			}
		}
		catch (final Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return false;
		}
	}

	private final void updateActiveElementsFromConnectors(final Collection<IFlowConnector> connectors) {
		this.activeElementIds =
			ScenariosManager.computeAllActiveElementIds(
					connectors);
		this.activeElements = new HashSet<IMFElement>();
		for (final String id : this.activeElementIds) {
			this.activeElements.add(this.currentEditingScenario.getRootElement().getElementById(id));
		}
	}

	/**
	 * Finishes editing the Scenario when <b>ESC</b> is pressed
	 *
	 * @param keyEvent event
	 */
	public boolean handleKeyDown(final KeyEvent keyEvent) {
		try {
			if (! isEditing()) {
				return false;
			}
			if (keyEvent == null) {
				return false;
			}
			if (keyEvent.character != SWT.ESC) {
				return false;
			}
			// ----------------------------------------------------
			// Ok, finish editing Scenario...
			// ----------------------------------------------
			finishEditingScenario();
			return true;
		}
		catch (final Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return false;
		}
	}

	public Boolean acceptSpaceBar(final KeyEvent event) {
		return (isEditing()) ? Boolean.FALSE : null;
	}

	/**
	 * Starts editing the single active Scenario
	 */
	public void startEditingScenario() {
		if (isEditing()) {
			throw new RuntimeException("Invalid state (already editing scenario)");
		}
		// Do not edit multiple active
		final Set<String> activeScenarioIds = this.scenariosManager.getActiveScenarioIds();
		final int activeScenariosSize = activeScenarioIds.size();
		if (activeScenariosSize == 0) {
			throw new RuntimeException("No Scenario is active.");
		} else if (activeScenariosSize > 1) {
			throw new RuntimeException("No many Scenarios are active.");
		}
		final IScenario scenario = (IScenario)this.graphEditor.getRootModelElement().getElementById(activeScenarioIds.iterator().next());
		if (scenario == null) {
			return; // Take no action
		}
		// ----------------------------------------------------
		startEditingScenario(scenario);
		// ----------------------------------------------------
		this.oldSelection = this.graphEditor.getGraphicalViewer().getSelection();
		this.graphEditor.setEditingState(ScenariosHelper.EDITING_SCENARIOS);
		this.graphEditor.getGraphicalViewer().setSelection(StructuredSelection.EMPTY);
		final MFEditDomain editDomain = (MFEditDomain)this.graphEditor.getAdapter(EditDomain.class);
		editDomain.loadDefaultTool();
	}

	private void startEditingScenario(final IScenario scenario) {
		this.currentEditingScenario = scenario;
		this.connectorIds = new HashSet<String>();
		final Collection<IFlowConnector> connectors = ScenarioClipboardHandler.getFlowConnectors(scenario);
		for (final IFlowConnector connector : connectors) {
			this.connectorIds.add(connector.valueOf("@id"));
		}
		// Keep a record for later...
		this.originalConnectorIds = Collections.unmodifiableSet(new HashSet<String>(this.connectorIds));
		// -------------------------------------------------
		updateActiveElementsFromConnectors(connectors);
		// -------------------------------------------------
		setState(STATE_EDITING);
	}


	public void saveEditingScenario() {
		if (! isEditing()) {
			throw new RuntimeException(
					"Invalid state (no editing scenario)");
		}
		if (! isDirty()) {
			return; // take no action
		}
		try {
			// ---------------------------------------------------
			final List<String> newIds = new ArrayList<String>(this.connectorIds);
			Collections.sort(newIds);
			final String oldValue = this.currentEditingScenario.valueOf("@flows");
			final String newValue = StringUtils.join(newIds, ' ');
			if (oldValue.equals(newValue)) {
				throw new RuntimeException("No changing");
			}

			// ----------------------------------------------------
			// Run GEF Command to change thing
			// ----------------------------------------------
			final AbstractMFCommand cmd = new SetAttributeCommand(
					this.currentEditingScenario, "flows", newValue, "bpm", null);
			cmd.setEditor(this.graphEditor);
			final CommandStack commandStack = (CommandStack)this.graphEditor.getAdapter(CommandStack.class);
			commandStack.execute(cmd);
		}
		catch (final Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
		// -------------------------------------------------
		startEditingScenario(this.currentEditingScenario);
	}

	/**
	 * Simply restore all state variables in this {@link ScenarioEditingManager}
	 */
	public void finishEditingScenario() {
		try {
			if (! isEditing()) {
				throw new RuntimeException(
						"Invalid state (no editing scenario)");
			}
			if (isDirty()) {
				// Save changes?
				final MessageDialog msgDlg = new MessageDialog(Workbenches.getActiveShell(),
						"Save Scenario",
						null, // accept the default window icon
						"Scenario '"
						+ BPMElementLabelProvider.INSTANCE.getText(this.currentEditingScenario)
						+ "' has been modified. Save changes?",
						MessageDialog.QUESTION,
						new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
						IDialogConstants.CANCEL_LABEL}, // 'Yes' is the default
						0);
				final int res = msgDlg.open();
				if (res == 0) { // Yes
					saveEditingScenario();
				}
				else if (res == 1) { // No
					// Go to finish section
				}
				else { // Cancel || dialog closed
					// Do nothing
					return;
				}
			}

			// ----------------------------------------------------
			// Restore default editing...
			// ----------------------------------------------
			this.graphEditor.restoreDefaultEditingState();
			this.scenariosManager.recomputeAllActiveElementIds();
			// ----------------------------------------------------
			this.graphEditor.getGraphicalViewer().setSelection(this.oldSelection);
			setState(STATE_NONE);
			this.oldSelection = null;
			this.currentEditingScenario = null;
			this.connectorIds = null;
			this.originalConnectorIds = null;
			this.activeElementIds = null;
			this.activeElements = null;
		}
		catch (final Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		} finally {
			this.scenariosManager.recomputeAllActiveElementIds();
		}
	}

	private String getStateAsString() {
		if (isDirty()) {
			return "DIRTY";
		}
		if (isEditing()) {
			return "EDITING";
		}
		return "NONE";
	}
}
