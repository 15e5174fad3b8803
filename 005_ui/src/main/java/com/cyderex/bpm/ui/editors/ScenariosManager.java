/*
 * Tracks which scenarios of a "bpm" model are switched on and derives from them the ids of the
 * model elements they cover. Active scenario ids are the primary state; fillActiveElementIds turns
 * them into element ids through each scenario's flow connectors, and refreshEditParts redraws
 * every scenario figure in each graph editor of the multi-editor. Each change to the active set
 * (setActive, deactive, manageScenarios) ends in recomputeAllActiveElementIds so both sets and the
 * figures stay in step. Once dispose has run, most methods throw through checkNonDisposed.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.core.operations.ScenarioClipboardHandler;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.AddScenarioCommand;
import com.cyderex.bpm.ui.dialogs.ScenariosManagementDialog;
import com.cyderex.bpm.ui.figures.IScenarioFigure;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.commands.DeleteCommand;
import com.cyderex.commons.mf.ui.commands.SetAttributesBulkCommand;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;

public final class ScenariosManager {

	public static final boolean ENABLED = true;

	public static final boolean DEBUG = false;

	private MFMultiEditor multiEditor;

	private boolean disposed = false;

	/**
	 * Scenario ids the user has switched on; the constructor only admits ids that resolve to an
	 * IScenario in the input model.
	 */
	private Set<String> activeScenarioIds;

	/**
	 * Derived from activeScenarioIds and rebuilt as a whole by fillActiveElementIds; only
	 * restoreBackup edits it in place.
	 */
	private Set<String> activeElementIds;

	public ScenariosManager(MFMultiEditor multiEditor, Set<String> initialActiveScenarioIds) {
		this.activeScenarioIds = new HashSet<String>();
		this.activeElementIds = new HashSet<String>();

		this.multiEditor = multiEditor;
		IMFRootElement rootElement;
		// Filters stored ids against the current model, so an id naming a removed scenario or a
		// non-scenario element is dropped, e.g. {s1, t7} where t7 is a task keeps only s1.
		if (initialActiveScenarioIds != null) {
			rootElement = multiEditor.getInputModel();
			IMFElement tmpElement;
			for (String id : initialActiveScenarioIds) {
				tmpElement = rootElement.getElementById(id);
				if (tmpElement instanceof IScenario) {
					activeScenarioIds.add(id);
				}
			}
		}

		// Only fills the set; no edit parts are refreshed during construction.
		fillActiveElementIds();
	}

	private final void checkNonDisposed() {
		if (disposed) {
			throw new RuntimeException(new StringBuilder().append(
					ScenariosManager.class.getSimpleName()).append(" is disposed").toString());
		}
	}

	public void dispose() {
		checkNonDisposed();
		multiEditor = null;
		if (activeElementIds != null) {
			activeElementIds.clear();
			activeElementIds = null;
		}
		if (activeScenarioIds != null) {
			activeScenarioIds.clear();
			activeScenarioIds = null;
		}
		// Set last, so a second dispose call fails in checkNonDisposed instead of clearing null
		// sets.
		disposed = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public Set<String> getActiveScenarioIds() {
		checkNonDisposed();
		return Collections.unmodifiableSet(activeScenarioIds);
	}

	/**
	 * Answers from the derived set, so it reflects the last recompute rather than any pending
	 * scenario change.
	 */
	public final boolean isActiveElementId(String id) {
		return activeElementIds.contains(id);
	}

	/**
	 * Tolerates the null set left by dispose and returns false then.
	 */
	public final boolean hasActiveScenarios() {
		return activeScenarioIds != null && !activeScenarioIds.isEmpty();
	}

	/**
	 * An exception part way through stops the loop and is logged, but the finally block still
	 * recomputes so the derived set and figures match the ids removed so far.
	 */
	public void deactive(Collection<IScenario> scenarios) {
		String id;
		try {
			for (IScenario scenario : scenarios) {
				id = scenario.valueOf("@id");
				activeScenarioIds.remove(id);
			}
		} catch (Exception e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		} finally {
			recomputeAllActiveElementIds();
		}
	}

	public void setActive(IScenario scenario, boolean activeFlag) {
		checkNonDisposed();
		String id = scenario.valueOf("@id");
		boolean oldActiveFlag = activeScenarioIds.contains(id);
		// Unchanged state is logged as a warning and returns without recomputing or refreshing.
		if (oldActiveFlag == activeFlag) {
			Logs.logWarning(new StringBuilder()
					.append(IScenario.class.getSimpleName()).append("[").append(id)
					.append("] is already ").append(activeFlag ? "active" : "inactive")
					.toString(), BPMUIPlugin.getDefault().getBundle());
			return;
		}

		if (activeFlag) {
			activeScenarioIds.add(id);
		} else {
			activeScenarioIds.remove(id);
		}

		recomputeAllActiveElementIds();
	}

	public final void recomputeAllActiveElementIds() {
		fillActiveElementIds();
		refreshEditParts();
	}

	private final void fillActiveElementIds() {
		checkNonDisposed();
		
		IMFRootElement rootElement = multiEditor.getInputModel();
		// A new set replaces the old one, so a view from getActiveElementIds obtained earlier
		// keeps showing the old ids.
		activeElementIds = new HashSet<String>();

		IScenario scenario;
		for (String scenarioId : activeScenarioIds) {
			scenario = (IScenario) rootElement.getElementById(scenarioId);
			// Element ids from all active scenarios are merged; overlapping scenarios contribute
			// shared ids once.
			activeElementIds.addAll(computeAllActiveElementIds(ScenarioClipboardHandler.getFlowConnectors(scenario)));
		}
	}
	
	public final static Set<String> computeAllActiveElementIds(Collection<IFlowConnector> connectors) {
		Set<String> activeElementIds = new HashSet<String>();
		for (IFlowConnector connector : connectors) {
			activeElementIds.add(connector.valueOf("@id"));
			activeElementIds.add(connector.getParentElement().valueOf("@id"));
			activeElementIds.add(connector.valueOf("@to"));
		}

		return activeElementIds;
	}
	
	public final Set<String> getActiveElementIds() {
		return Collections.unmodifiableSet(activeElementIds);
	}

	private final void refreshEditParts() {
		checkNonDisposed();

		MFScrollingGraphicalViewer viewer;
		Map<Object, GraphicalEditPart> editPartRegistry;
		Map<IFigure, GraphicalEditPart> visualPartMap;
		Set<IMFElement> refreshSet;
		EditPart editPart;
		Object model;
		// Every graph editor of the multi-editor is refreshed, each through its own viewer
		// registries.
		for (MFGraphEditor graphEditor : multiEditor.getGraphEditorList()) {
			viewer = graphEditor.getGraphicalViewer();
			editPartRegistry = viewer.getEditPartRegistry();
			visualPartMap = viewer.getVisualPartMap();

			refreshSet = new HashSet<IMFElement>();
			for (Object figure : visualPartMap.keySet()) {
				// Only edit parts drawn with an IScenarioFigure are refreshed, along with their
				// routing; other figures are left untouched.
				if (!(figure instanceof IScenarioFigure)) {
					continue;
				}

				editPart = visualPartMap.get(figure);
				model = editPart.getModel();
				if (model instanceof IMFElement) {
					refreshSet.add((IMFElement) model);
				}
			}

			graphEditor.refreshEditPartsAndRoute(refreshSet, editPartRegistry);
		}
	}

	public void manageScenarios() {
		checkNonDisposed();
		ScenariosManagementDialog dialog = new ScenariosManagementDialog(multiEditor);
		// Cancel or an unchanged dialog returns before the try block, so nothing is recomputed.
		if (dialog.open() != Window.OK) {
			return;
		}

		if (!dialog.isChanged()) {
			return;
		}

		try {
			CompoundCommand compoundCommand = new CompoundCommand();
			IMFRootElement rootElement = multiEditor.getInputModel();
			ScenariosManagementDialog.ScenariosManagementContent content = dialog.getScenariosManagementContent();

			IScenario scenario;
			Set<SetAttributesBulkCommand.ChangeInfo> changeInfo = new HashSet<SetAttributesBulkCommand.ChangeInfo>();
			Set<String> usedIds = new HashSet<String>();
			List<IMFElement> parentCmdSelection = new ArrayList<IMFElement>();
			parentCmdSelection.add(rootElement);
			for (ScenariosManagementDialog.ScenariosManagementChildContent child : content.getChildren()) {
				scenario = (IScenario) rootElement.getElementById(child.scenarioElementId);
				// A child with no matching element is new and becomes an AddScenarioCommand under
				// the root, named from the dialog.
				if (scenario == null) {
					AddScenarioCommand addCmd = new AddScenarioCommand("bpm");
					addCmd.setSelection(parentCmdSelection);
					addCmd.setPreferredName(child.getName());
					compoundCommand.add(addCmd);
					continue;
				}

				// Existing scenarios still listed are kept; only renamed ones produce a name
				// change.
				usedIds.add(child.scenarioElementId);
				if (child.isChanged()) {
					changeInfo.add(new SetAttributesBulkCommand.ChangeInfo(scenario, "name", child.getName()));
				}
			}

			String id;
			List<IMFElement> scenariosToDelete = new ArrayList<IMFElement>();
			// Any scenario the dialog started with that no child still refers to is deleted.
			for (IScenario tmpScenario : dialog.getScenarios()) {
				id = tmpScenario.valueOf("@id");
				if (usedIds.contains(id)) {
					continue;
				}

				// Deactivated immediately, before the delete command runs, so the recompute in
				// finally no longer looks up the deleted scenario.
				activeScenarioIds.remove(id);

				scenariosToDelete.add(tmpScenario);
			}
			// --- add delete command
			if (!scenariosToDelete.isEmpty()) {
				compoundCommand.add(new DeleteCommand(scenariosToDelete));
			}
			// Commands are queued as adds, then the delete, then the rename bulk change.
			if (!changeInfo.isEmpty()) {
				compoundCommand.add(new SetAttributesBulkCommand(rootElement, changeInfo, null));
			}

			// This return is inside the try, so the finally recompute still runs.
			if (compoundCommand.isEmpty()) {
				return;
			}

			// unwrap hands a single queued command over directly instead of the compound wrapper,
			// so it runs on the editor's command stack and can be undone there.
			Command cmd = compoundCommand.unwrap();
			((CommandStack) multiEditor.getAdapter(CommandStack.class)).execute(cmd);
		} finally {
			recomputeAllActiveElementIds();
		}
	}
	
	/**
	 * The backup holds independent copies, so later changes here do not alter it.
	 */
	public ScenariosManagerBackup getBackup() {
		checkNonDisposed();
		
		ScenariosManagerBackup backup = new ScenariosManagerBackup();
		backup.activeScenarioIds.addAll(activeScenarioIds);
		backup.activeElementIds.addAll(activeElementIds);
		
		return backup;
	}
	
	public void restoreBackup(ScenariosManagerBackup backup) {
		checkNonDisposed();
		
		int oldActiveScenarioIdsSize = activeScenarioIds.size();
		int oldActiveElementIdsSize = activeElementIds.size();
		
		// Both sets are cleared in place; a null backup leaves them empty.
		activeScenarioIds.clear();
		activeElementIds.clear();
		
		if (backup != null) {
			activeScenarioIds.addAll(backup.activeScenarioIds);
			activeElementIds.addAll(backup.activeElementIds);
		}
		
		int newActiveScenarioIdsSize = activeScenarioIds.size();
		int newActiveElementIdsSize = activeElementIds.size();
		
		// Edit parts are refreshed only when the size of either set differs from before the
		// restore.
		if (oldActiveScenarioIdsSize != newActiveScenarioIdsSize || oldActiveElementIdsSize != newActiveElementIdsSize) {
			refreshEditParts();
		}
	}
	
	/**
	 * Opaque snapshot; its sets are private but filled and read directly by the enclosing class.
	 */
	public final static class ScenariosManagerBackup {

		private Set<String> activeScenarioIds = new HashSet<String>();

		private Set<String> activeElementIds = new HashSet<String>();

		public ScenariosManagerBackup() {
		}

	}

}
