package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITargetFlowConnector;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.editors.ScenariosManager;
import com.cyderex.bpm.ui.editors.ScenariosManagerProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds connectors to, or removes them from, the single active scenario. calculateEnabled caches
 * the state that run uses, and run clears it afterwards, so each run needs a fresh enablement
 * check.
 */
public abstract class AbstractModifyScenarioAction extends LazySelectionAction {

	private ScenariosManager scenariosManager;

	private Collection<String> idsToModify;

	private IMFRootElement rootElement;

	private final boolean addingFlag;

	public AbstractModifyScenarioAction(IWorkbenchPart part, boolean addingFlag) {
		super(part);
		this.addingFlag = addingFlag;
	}

	/**
	 * The cached fields are reset first, so a failed check can't leave state from an earlier
	 * selection behind.
	 */
	@Override
	protected final boolean calculateEnabled() {
		// Looking for ScenariosManager
		scenariosManager = null;
		idsToModify = null;
		rootElement = null;
		List<IMFElement> modelElemList = SelectionHelper.getModelElements(
				getSelection(), false);
		if (modelElemList == null || modelElemList.isEmpty())
			return false;

		// Only the root of the first selected element is used to find the manager.
		scenariosManager = ScenariosManagerProvider.getDefault()
				.getScenariosManager(
						modelElemList.iterator().next().getRootElement());
		if (scenariosManager == null)
			return false;

		Set<String> activeScenarioIds = scenariosManager.getActiveScenarioIds();
		if (activeScenarioIds.size() != 1) {
			// 0 --> No Scenario selected to edit
			// >1 --> Not yet managed
			return false;
		}
		idsToModify = inferConnectorIds(scenariosManager.getActiveElementIds(),
				modelElemList, addingFlag);
		boolean enabled = idsToModify != null && !idsToModify.isEmpty();
		if (enabled) {
			if (modelElemList != null && !modelElemList.isEmpty()) {
				rootElement = modelElemList.iterator().next().getRootElement();
			}
		}
		return enabled;
	}

	/**
	 * Starting from a list of initial IMFElement it determines the list of
	 * FlowConnector ids to add (<code>addingFlag==true</code>) or
	 * remove (<code>addingFlag==false</code>) from the currently
	 * active Scenario.
	 * 
	 * @param activeElementIds
	 *            Currently active element ids
	 * @param modelElemList
	 *            the list of initial IMFElement (that is a list of BPMNode or
	 *            FlowConnector)
	 * @param addingFlag
	 *            <code>true</code> if we are adding elements to a Scenario,
	 *            <code>false</code> if we are removing them
	 * @return the list of FlowConnector ids
	 */
	public static final Collection<String> inferConnectorIds(
			Set<String> activeElementIds, Collection<IMFElement> modelElemList,
			boolean addingFlag) {
		// Compute the Initial set of target IFlowConnector
		Collection<IFlowConnector> selectedConnectors = new HashSet<IFlowConnector>();
		// When adding, a node contributes its available outgoing connectors. When removing, it
		// contributes every connector it touches, incoming or outgoing. Elements that are neither
		// nodes nor connectors are ignored.
		for (IMFElement element : modelElemList) {
			if (element instanceof IBPMNode) {
				if (addingFlag) {
					// NOTE: TO simulate a "dye" on an "empty" Process or Stage
					// we have to
					// consider the outgoing Connectors of Start nodes
					// (where there is no incoming one).
					selectedConnectors
							.addAll(ScenariosHelper.getAvailableOutgoingFlowConnectors((IBPMNode) element));
				} else {
					if (element instanceof ISourceFlowConnector) {
						selectedConnectors
								.addAll(((ISourceFlowConnector) element)
										.getOutgoingFlowConnectorList());
					}
					if (element instanceof ITargetFlowConnector) {
						selectedConnectors
								.addAll(((ITargetFlowConnector) element)
										.getIncomingFlowConnectorList());
					}
				}
			} else {
				if (element instanceof IFlowConnector) {
					selectedConnectors.add((IFlowConnector) element);
				}
			}
		}

		Collection<String> idsToModify = new HashSet<String>();
		for (IFlowConnector connector : selectedConnectors) {
			String id = connector.valueOf("@id");
			// Only changes that have an effect are kept. For example, with active {a,b} and
			// selected {b,c}, adding gives {c} and removing gives {b}.
			if (activeElementIds.contains(id) == addingFlag) {
				// XOR case
				continue;
			}
			idsToModify.add(id);
		}
		return idsToModify;
	}

	public final void run() {
		try {
			Set<String> activeScenarioIds = scenariosManager
					.getActiveScenarioIds();
			int activeScenariosSize = activeScenarioIds.size();
			if (activeScenariosSize == 0) {
				throw new RuntimeException("No Scenario is active.");
			}
			if (activeScenariosSize > 1) {
				throw new RuntimeException("No many Scenarios are active.");
			}
			IScenario scenario = (IScenario) rootElement
					.getElementById(activeScenarioIds.iterator().next());
			String oldValue = scenario.valueOf("@flows");
			// The flows attribute is a whitespace-separated list of connector ids.
			List<String> ids = new ArrayList<String>(Arrays.asList(StringUtils
					.split(oldValue)));
			ids = new ArrayList<String>(computeNewIds(ids, idsToModify,
					rootElement, addingFlag));
			// Sorting and joining with single spaces makes the same set always produce the same
			// string. An attribute that isn't already in this form therefore compares as changed.
			Collections.sort(ids);
			String newValue = StringUtils.join(ids, ' ');
			if (oldValue.equals(newValue)) {
				// This is caught below and only logged, so an unchanged list never puts a command
				// on the stack.
				throw new RuntimeException("No changing");
			}
			AbstractMFCommand cmd = new SetAttributeCommand(scenario, "flows",
					newValue, "bpm", null);
			cmd.setEditor((MFGraphEditor) getWorkbenchPart());
			((CommandStack) getWorkbenchPart().getAdapter(CommandStack.class))
					.execute(cmd);
		} catch (Throwable t) {
			Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
		}finally{
			// Clearing these forces calculateEnabled to run again before the next run.
			this.rootElement = null;
			this.idsToModify = null;
			this.scenariosManager = null;
		}
	}

	/**
	 * Compute the new list of FlowConnector ids associated to a Scenario after
	 * adding or removing Connectors
	 */
	public static final Set<String> computeNewIds(Collection<String> oldIds,
			Collection<String> idsToModify, IMFRootElement rootElement,
			boolean addingFlag) {
		// If we are adding elements to scenario then we have to recompute
		// FlowConnectors between nodes to avoid holes.
		Set<String> ids = new HashSet<String>(oldIds);
		// When adding, every id must resolve to an IFlowConnector. Ids that don't resolve are
		// dropped from the result, while removing keeps them.
		if (addingFlag) {
			// ids list added to old ones
			ids.addAll(idsToModify);
			// then we recompute available connector basing on them
			Collection<IFlowConnector> connectors = new HashSet<IFlowConnector>();
			for (String id : ids) {
				IFlowConnector connector = (IFlowConnector) rootElement
						.getElementById(id);
				if (connector != null) {
					connectors.addAll(ScenariosHelper
							.getAllAvailableFlowConnectors(connector));
				}
			}
			// The result holds only the ids of the expanded connector set, not the ids merged in
			// above.
			ids.clear();
			for (IFlowConnector connector : connectors) {
				ids.add(connector.valueOf("@id"));
			}
			return ids;
		}
		ids.removeAll(idsToModify);
		return ids;
	}
}
