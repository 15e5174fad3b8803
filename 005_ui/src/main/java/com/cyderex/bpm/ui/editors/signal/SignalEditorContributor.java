package com.cyderex.bpm.ui.editors.signal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * Contributions to the signal editor.
 */
public class SignalEditorContributor extends EditorActionBarContributor {
	private ActionRegistry registry;

	private List<String> actionIds;

	private List<RetargetAction> retargetActions;

	/**
	 * Constructs the contributor.
	 */
	public SignalEditorContributor() {
		this.registry = new ActionRegistry();
		this.actionIds = new ArrayList<String>();
		this.retargetActions = new ArrayList<RetargetAction>();
	}

	@Override
	public void init(IActionBars bars) {
		// The retarget actions must be added before super.init, which calls contributeToToolBar,
		// and that method fetches them by id.
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		super.init(bars);
	}

	/**
	 * Returns the action with the given id.
	 * @param id the action id.
	 * @return the action with the given id.
	 */
	protected IAction getAction(String id) {
		return registry.getAction(id);
	}

	/**
	 * Adds an action to the contributor.
	 * @param action the action to add.
	 */
	protected void addAction(IAction action) {
		registry.registerAction(action);
		actionIds.add(action.getId());
	}

	/**
	 * Adds a retarget action to the contributor.
	 * @param action the action to add.
	 */
	protected final void addRetargetAction(RetargetAction action) {
		addAction(action);
		retargetActions.add(action);
		// Each retarget action tracks part activation to follow the active part's handler. The
		// listener is removed again in dispose.
		getPage().addPartListener(action);
	}

	@Override
	public void contributeToToolBar(IToolBarManager tbm) {
		tbm.add(getAction(ActionFactory.UNDO.getId()));
		tbm.add(getAction(ActionFactory.REDO.getId()));
	}

	@Override
	public final void dispose() {
		super.dispose();
		for (RetargetAction action : retargetActions) {
			getPage().removePartListener(action);
		}
		registry.dispose();
	}

	@Override
	public void setActiveEditor(IEditorPart part) {
		// The part must be a SignalEditor. The global handlers are taken from that editor's own
		// registry, so undo and redo act on its own undo context.
		SignalEditor editor = (SignalEditor) part;
		ActionRegistry registry = (ActionRegistry) editor
			.getAdapter(ActionRegistry.class);
		IActionBars bars = getActionBars();
		for (String id : actionIds) {
			// An id that the editor's registry does not hold gets a null handler, which clears
			// that global action.
			bars.setGlobalActionHandler(id, registry.getAction(id));
		}
		bars.updateActionBars();
	}

	private static final class UndoRetargetAction extends LabelRetargetAction {
		/**
		 * Constructs an instance of the undo action.
		 */
		public UndoRetargetAction() {
			// Formatting with an empty argument and trimming leaves the label "&Undo". The label
			// changes as the active handler changes.
			super(ActionFactory.UNDO.getId(), MessageFormat.format("&Undo {0}", //$NON-NLS-1$
				new Object[] {"" }).trim()); //$NON-NLS-1$
			ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
			setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
			setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO_DISABLED));
		}
	}

	private static final class RedoRetargetAction extends LabelRetargetAction {
		/**
		 * Constructs an instance of the redo action.
		 */
		public RedoRetargetAction() {
			super(ActionFactory.REDO.getId(), MessageFormat.format("&Redo {0}", //$NON-NLS-1$
				new Object[] {"" }).trim()); //$NON-NLS-1$
			ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
			setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
			setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_REDO_DISABLED));
		}
	}
}
