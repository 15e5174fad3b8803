/*
 * Builds the right-click menu of a BPM graph editor out of lazily evaluated selection actions.
 * contributeToMenu asks each factory method for a fresh list of actions: five lists add gateways
 * and start, intermediate and end events, and five more convert the selected element to another
 * type. addSubMenu updates each action against the current selection and click location, drops the
 * ones that are disabled, and hangs whatever is left under a labelled submenu in a named menu
 * group. The class also listens to the editor's editing state, records whether the context menu
 * should be offered, and shows a status-line hint while scenarios are being edited.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.AddComplexGatewayAction;
import com.cyderex.bpm.ui.actions.AddEndCancelAction;
import com.cyderex.bpm.ui.actions.AddEndCompensationAction;
import com.cyderex.bpm.ui.actions.AddEndErrorAction;
import com.cyderex.bpm.ui.actions.AddEndEventAction;
import com.cyderex.bpm.ui.actions.AddEndMessageAction;
import com.cyderex.bpm.ui.actions.AddEndMultipleAction;
import com.cyderex.bpm.ui.actions.AddEndSignalAction;
import com.cyderex.bpm.ui.actions.AddEndTerminateAction;
import com.cyderex.bpm.ui.actions.AddExclusiveEventGatewayAction;
import com.cyderex.bpm.ui.actions.AddExclusiveGatewayAction;
import com.cyderex.bpm.ui.actions.AddInclusiveGatewayAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingCancelAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingCompensationAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingConditionalAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingErrorAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingLinkAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingMessageAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingMultipleAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingSignalAction;
import com.cyderex.bpm.ui.actions.AddIntermediateCatchingTimerAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingCompensationAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingEventAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingLinkAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingMessageAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingMultipleAction;
import com.cyderex.bpm.ui.actions.AddIntermediateThrowingSignalAction;
import com.cyderex.bpm.ui.actions.AddParallelGatewayAction;
import com.cyderex.bpm.ui.actions.AddStartConditionalAction;
import com.cyderex.bpm.ui.actions.AddStartEventAction;
import com.cyderex.bpm.ui.actions.AddStartMessageAction;
import com.cyderex.bpm.ui.actions.AddStartMultipleAction;
import com.cyderex.bpm.ui.actions.AddStartSignalAction;
import com.cyderex.bpm.ui.actions.AddStartTimerAction;
import com.cyderex.bpm.ui.actions.ConvertToAnotherBPMElement;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.editors.IMFEditingStateListener;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.viewers.AbstractContextMenuContributor;
import com.cyderex.commons.mf.ui.viewers.AbstractMFContextMenuContributor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;

public final class BPMProjectEditorContextMenuContributor extends AbstractMFContextMenuContributor
		implements IMFEditingStateListener {

	/**
	 * Starts true so the menu counts as available before the editor has sent any editing-state
	 * change; only editingStateChanged rewrites it.
	 */
	private boolean isAvailableContextMenu = true;

	/**
	 * Registers this contributor with the editor straight away, so every later editing-state
	 * change reaches editingStateChanged for as long as the editor keeps the listener.
	 */
	public BPMProjectEditorContextMenuContributor(MFGraphEditor gGraphEditor) {
		super(gGraphEditor);
		gGraphEditor.addEditingStateListener(this);
	}

	/**
	 * The old state is ignored; only whether the new state is the very same object as
	 * ScenariosHelper.EDITING_SCENARIOS matters (reference comparison, not equals). Entering that
	 * state clears the availability flag and asks the user to press ESC; any other state sets the
	 * flag again and blanks the status line, so the hint never lingers after scenario editing
	 * ends.
	 */
	@Override
	public void editingStateChanged(IMFEditingState oldEditingState, IMFEditingState newEditingState) {
		boolean editingScenarios = newEditingState == ScenariosHelper.EDITING_SCENARIOS;
		this.isAvailableContextMenu = !editingScenarios;
		if (editingScenarios) {
			MFMultiEditor.setStatusLineMessage("Press ESC to cancel");
		} else {
			MFMultiEditor.setStatusLineMessage("");
		}
	}
	
	/**
	 * Reports the flag kept by editingStateChanged: false only while the last state received was
	 * the scenario-editing one.
	 */
	public boolean isAvailableContextMenu() {
		return this.isAvailableContextMenu;
	}

	/**
	 * Supplies no category provider for any group name; the submenus here are grouped by the
	 * explicit group names passed to addSubMenu instead.
	 */
	@Override
	protected AbstractContextMenuContributor.ICategoryProvider buildCategoryProvider(String groupName) {
		return null;
	}

	/**
	 * Final entry point used by the base class: it takes the selection held by the contributor and
	 * forwards it, so both paths build exactly the same menu.
	 */
	@Override
	public final void contributeToMenu(IMenuManager menu, Point location) {
		ISelection selection = getSelection();
		contributeToMenu(menu, location, selection);
	}
	
	/**
	 * Public overload that lets a caller supply the selection directly instead of using the
	 * contributor's own. Each call builds new action objects through the factory methods, so
	 * pruning one list in addSubMenu never affects a later menu opening. The first five submenus
	 * go into "group.add" and the conversion submenus into the refactor group, in the order
	 * written here, which is the order they appear within each group.
	 */
	public void contributeToMenu(IMenuManager menu, Point location, ISelection selection) {
		addSubMenu("Add Gateways", getGatewayActions(), menu, location, selection, "group.add");
		addSubMenu("Add Start Events", getStartEventActions(), menu, location, selection, "group.add");
		addSubMenu("Add Intermediate Catching Events", getIntermediateCatchingEventActions(), menu, location, selection,
				"group.add");
		addSubMenu("Add Intermediate Throwing Events", getIntermediateThrowingEventActions(), menu, location,
				selection, "group.add");
		addSubMenu("Add End Events", getEndEventActions(), menu, location, selection, "group.add");
		
		// Three of the conversion submenus share the label "Change Type to" but draw on different
		// tag sets: activities, start events and end events. Each call builds its own submenu, so
		// the one that appears is whichever set still has enabled actions for the selection.
		addSubMenu("Change Type to", getAllConvertToActions(ConvertToAnotherBPMElement.ACTIVITIES), menu, location, selection, "com.cyderex.mf.ui.group.refactor");
		addSubMenu("Change Type to", getAllConvertToActions(ConvertToAnotherBPMElement.START_EVENTS), menu, location, selection, "com.cyderex.mf.ui.group.refactor");
		// Intermediate catching and throwing tags come from methods rather than constants, and get
		// their own labels so the two kinds are told apart in the menu.
		addSubMenu("Change Catching Type to", getAllConvertToActions(ConvertToAnotherBPMElement.getIntermediateCatchingEvents()), menu, location, selection, "com.cyderex.mf.ui.group.refactor");
		addSubMenu("Change Throwing Type to", getAllConvertToActions(ConvertToAnotherBPMElement.getIntermediateThrowingEvents()), menu, location, selection, "com.cyderex.mf.ui.group.refactor");
		addSubMenu("Change Type to", getAllConvertToActions(ConvertToAnotherBPMElement.END_EVENTS), menu, location, selection, "com.cyderex.mf.ui.group.refactor");
	}
	

	/**
	 * Filters and then publishes one group of actions. For each action, update() runs first so
	 * that isEnabled reflects the current selection, and the click location is stored on the
	 * action before the check. Disabled actions are removed through the iterator itself, since
	 * removing through the list while a for-each loop walks it would throw
	 * ConcurrentModificationException. Example: if only Exclusive and Parallel of the five gateway
	 * actions are enabled, "Add Gateways" shows those two items in that order.
	 */
	private void addSubMenu(String label, List<LazySelectionAction> actions, IMenuManager menu, Point location, ISelection selection, String groupName) {
		// drop actions that are not enabled for the current selection and location
		for (Iterator<LazySelectionAction> i = actions.iterator(); i.hasNext();) {
			LazySelectionAction action = i.next();
			action.update();
			action.setLocation(location);
			if (!action.isEnabled()) {
				i.remove();
			}
		}
		// An empty list, whether everything was disabled or a factory produced nothing, adds no
		// submenu at all, so the user never sees an empty cascade.
		if(actions.isEmpty()){
			return;
		}
		MenuManager subMenu = new MenuManager(label);
		for (LazySelectionAction action : actions) {
			subMenu.add(action);
		}
		// JFace throws IllegalArgumentException when the target menu has no group with this name,
		// so the caller's menu must already contain both "group.add" and the refactor group.
		menu.appendToGroup(groupName, subMenu);
	}

	/**
	 * Builds the five gateway actions, each bound to the graph editor. The id is the action
	 * class's fully qualified name, the text is a short label that reads correctly only inside the
	 * "Add Gateways" submenu, the description gives the full wording, and the icon is the small
	 * tool image for that gateway kind. List order is menu order.
	 */
	private List<LazySelectionAction> getGatewayActions() {
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();

		LazySelectionAction action = new AddExclusiveGatewayAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddExclusiveGatewayAction");
		action.setText("Exclusive");
		action.setDescription("Add Exclusive Gateway");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_EXCLUSIVE_GATEWAY));
		actions.add(action);

		action = new AddInclusiveGatewayAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddInclusiveGatewayAction");
		action.setText("Inclusive");
		action.setDescription("Add Inclusive Gateway");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INCLUSIVE_GATEWAY));
		actions.add(action);

		action = new AddParallelGatewayAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddParallelGatewayAction");
		action.setText("Parallel");
		action.setDescription("Add Parallel Gateway");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_PARALLEL_GATEWAY));
		actions.add(action);

		action = new AddComplexGatewayAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddComplexGatewayAction");
		action.setText("Complex");
		action.setDescription("Add Complex Gateway");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_COMPLEX_GATEWAY));
		actions.add(action);

		action = new AddExclusiveEventGatewayAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddExclusiveEventGatewayAction");
		action.setText("Exclusive Event");
		action.setDescription("Add Exclusive Event Gateway");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY));
		actions.add(action);

		return actions;
	}

	/**
	 * Builds six start-event actions in menu order, from the plain event through message, timer,
	 * conditional and signal to multiple. Each action is configured the same way as the gateways:
	 * class-name id, short label, full description, small tool icon.
	 */
	private List<LazySelectionAction> getStartEventActions() {
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();

		LazySelectionAction action = new AddStartEventAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartEventAction");
		action.setText("Event");
		action.setDescription("Add Start Event");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_EVENT));
		actions.add(action);

		action = new AddStartMessageAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartMessageAction");
		action.setText("Message");
		action.setDescription("Add Start Message");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_MESSAGE));
		actions.add(action);

		action = new AddStartTimerAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartTimerAction");
		action.setText("Timer");
		action.setDescription("Add Start Timer");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_TIMER));
		actions.add(action);

		action = new AddStartConditionalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartConditionalAction");
		action.setText("Conditional");
		action.setDescription("Add Start Conditional");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_CONDITIONAL));
		actions.add(action);

		action = new AddStartSignalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartSignalAction");
		action.setText("Signal");
		action.setDescription("Add Start Signal");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_SIGNAL));
		actions.add(action);

		action = new AddStartMultipleAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddStartMultipleAction");
		action.setText("Multiple");
		action.setDescription("Add Start Multiple");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_START_MULTIPLE));
		actions.add(action);

		return actions;
	}

	/**
	 * Builds nine intermediate catching actions. Unlike the start, throwing and end lists, this
	 * one has no plain "Event" entry and begins with Message. The labels repeat those of the
	 * throwing and end lists, so they are told apart only by the enclosing submenu label.
	 */
	private List<LazySelectionAction> getIntermediateCatchingEventActions() {
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();

		// The null start is just a placeholder; each block below assigns a new action before it is
		// configured and added.
		LazySelectionAction action = null;

		action = new AddIntermediateCatchingMessageAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingMessageAction");
		action.setText("Message");
		action.setDescription("Add Intermediate Catching Message");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE));
		actions.add(action);

		action = new AddIntermediateCatchingTimerAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingTimerAction");
		action.setText("Timer");
		action.setDescription("Add Intermediate Catching Timer");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER));
		actions.add(action);

		action = new AddIntermediateCatchingConditionalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingConditionalAction");
		action.setText("Conditional");
		action.setDescription("Add Intermediate Catching Conditional");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL));
		actions.add(action);

		action = new AddIntermediateCatchingLinkAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingLinkAction");
		action.setText("Link");
		action.setDescription("Add Intermediate Catching Link");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_LINK));
		actions.add(action);

		action = new AddIntermediateCatchingErrorAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingErrorAction");
		action.setText("Error");
		action.setDescription("Add Intermediate Catching Error");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR));
		actions.add(action);

		action = new AddIntermediateCatchingCancelAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingCancelAction");
		action.setText("Cancel");
		action.setDescription("Add Intermediate Catching Cancel");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL));
		actions.add(action);

		action = new AddIntermediateCatchingCompensationAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingCompensationAction");
		action.setText("Compensation");
		action.setDescription("Add Intermediate Catching Compensation");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION));
		actions.add(action);

		action = new AddIntermediateCatchingSignalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingSignalAction");
		action.setText("Signal");
		action.setDescription("Add Intermediate Catching Signal");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL));
		actions.add(action);

		action = new AddIntermediateCatchingMultipleAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateCatchingMultipleAction");
		action.setText("Multiple");
		action.setDescription("Add Intermediate Catching Multiple");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE));
		actions.add(action);

		return actions;
	}

	/**
	 * Builds six intermediate throwing actions, starting with a plain "Event" entry; it has fewer
	 * kinds than the catching list (no timer, conditional, error or cancel).
	 */
	private List<LazySelectionAction> getIntermediateThrowingEventActions() {
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();

		LazySelectionAction action = null;

		action = new AddIntermediateThrowingEventAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingEventAction");
		action.setText("Event");
		action.setDescription("Add Intermediate Throwing Event");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_EVENT));
		actions.add(action);

		action = new AddIntermediateThrowingMessageAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingMessageAction");
		action.setText("Message");
		action.setDescription("Add Intermediate Throwing Message");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE));
		actions.add(action);

		action = new AddIntermediateThrowingLinkAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingLinkAction");
		action.setText("Link");
		action.setDescription("Add Intermediate Throwing Link");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_LINK));
		actions.add(action);

		action = new AddIntermediateThrowingCompensationAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingCompensationAction");
		action.setText("Compensation");
		action.setDescription("Add Intermediate Throwing Compensation");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION));
		actions.add(action);

		action = new AddIntermediateThrowingSignalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingSignalAction");
		action.setText("Signal");
		action.setDescription("Add Intermediate Throwing Signal");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL));
		actions.add(action);

		action = new AddIntermediateThrowingMultipleAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddIntermediateThrowingMultipleAction");
		action.setText("Multiple");
		action.setDescription("Add Intermediate Throwing Multiple");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE));
		actions.add(action);

		return actions;
	}

	/**
	 * Builds eight end-event actions in menu order, ending with Terminate, which appears only in
	 * this list.
	 */
	private List<LazySelectionAction> getEndEventActions() {
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();

		// Every action in this list is constructed with the same graph editor, so its later update
		// and enablement check run against that editor's selection.
		LazySelectionAction action = new AddEndEventAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndEventAction");
		action.setText("Event");
		action.setDescription("Add End Event");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_EVENT));
		actions.add(action);

		action = new AddEndMessageAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndMessageAction");
		action.setText("Message");
		action.setDescription("Add End Message");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_MESSAGE));
		actions.add(action);

		action = new AddEndErrorAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndErrorAction");
		action.setText("Error");
		action.setDescription("Add End Error");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_ERROR));
		actions.add(action);

		action = new AddEndCancelAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndCancelAction");
		action.setText("Cancel");
		action.setDescription("Add End Cancel");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_CANCEL));
		actions.add(action);

		action = new AddEndCompensationAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndCompensationAction");
		action.setText("Compensation");
		action.setDescription("Add End Compensation");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_COMPENSATION));
		actions.add(action);

		action = new AddEndSignalAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndSignalAction");
		action.setText("Signal");
		action.setDescription("Add End Signal");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_SIGNAL));
		actions.add(action);

		action = new AddEndMultipleAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndMultipleAction");
		action.setText("Multiple");
		action.setDescription("Add End Multiple");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_MULTIPLE));
		actions.add(action);

		action = new AddEndTerminateAction(graphEditor);
		action.setId("com.cyderex.bpm.ui.actions.AddEndTerminateAction");
		action.setText("Terminate");
		action.setDescription("Add End Terminate");
		action.setImageDescriptor(BPMImages.getDescriptor(BPMImages.Key.TOOL_SMALL_END_TERMINATE));
		actions.add(action);

		return actions;
	}

	/**
	 * Turns each conversion tag into an action through the ConvertToAnotherBPMElement factory,
	 * keeping the order of the tags. The factory may return null for a tag, and such tags are
	 * skipped silently. An empty tag array therefore yields an empty list, and addSubMenu then
	 * adds no submenu. Unlike the add-actions, these actions get no id, text or icon here, so
	 * whatever the factory sets is what the menu shows.
	 */
	private List<LazySelectionAction> getAllConvertToActions(String[] tags){
		List<LazySelectionAction> actions = new ArrayList<LazySelectionAction>();
		for(String tag : tags){
			ConvertToAnotherBPMElement action = ConvertToAnotherBPMElement.createConvertToAnotherBPMElement(graphEditor, tag);
			// Filtering out null keeps addSubMenu's loop from dereferencing a missing action when
			// it calls update().
			if(action != null) {
				actions.add(action);
			}
		}
		return actions;
	}
	
	
}
