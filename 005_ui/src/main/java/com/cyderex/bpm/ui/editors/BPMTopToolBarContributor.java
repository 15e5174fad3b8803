/*
 * Adds scenario controls to a graph editor's top toolbar: a select-scenario button, save and
 * finish editing buttons, and then a separator, with each button wired to its own scenario menu
 * action. All of this happens only when the editor's root model element belongs to an editable
 * project. Otherwise the constructor skips manager setup, getColumns reports zero and no buttons
 * are appended. For an editable project the constructor resolves a scenarios manager for the root
 * element and creates an editing manager, which the actions reach through this contributor's
 * getters. Each created action is tracked so that dispose can release it before the managers are
 * dropped.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.actions.AbstractScenarioMenuAction;
import com.cyderex.bpm.ui.actions.FinishEditingScenarioMenuAction;
import com.cyderex.bpm.ui.actions.SaveEditingScenarioMenuAction;
import com.cyderex.bpm.ui.actions.ScenarioMenuAction;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.actions.ToolBarPaletteGenericAction;
import com.cyderex.commons.mf.ui.editors.GraphToolBarGenericButton;
import com.cyderex.commons.mf.ui.editors.GraphToolBarSeparator;
import com.cyderex.commons.mf.ui.editors.ITopToolBarContributor;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class BPMTopToolBarContributor implements ITopToolBarContributor {
	
	/**
	 * Ids handed to the three toolbar buttons. The save and finish buttons are built with
	 * autorelease on, and the select button with it off.
	 */
	public final static String SELECT_SCENARIO_BUTTON = "SELECT_SCENARIO_BUTTON";
	public final static String SAVE_EDITING_SCENARIO_BUTTON = "SAVE_EDITING_SCENARIO_BUTTON";
	public final static String FINISH_EDITING_SCENARIO_BUTTON = "FINISH_EDITING_SCENARIO_BUTTON";
	
	private MFGraphEditor graphEditor;
	private ScenariosManager scenariosManager;
	private ScenarioEditingManager editingManager;
	
	/**
	 * Holds every action created by appendCustomButtons, so that dispose can release each one.
	 */
	private final Set<AbstractScenarioMenuAction> scenarioMenuActions = new HashSet<AbstractScenarioMenuAction>();
	
	public BPMTopToolBarContributor(final MFGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
		// For a non-editable project both managers stay null: the getters return null and dispose
		// skips the editing manager.
		if (!isEditableProject()) {
			return;
		}
		this.scenariosManager = ScenariosManagerProvider.getDefault().getScenariosManager(
				this.graphEditor.getRootModelElement());
		// A missing scenarios manager for an editable project fails construction outright rather
		// than leaving the toolbar half set up.
		if (this.scenariosManager == null) {
			throw new RuntimeException(ScenariosManager.class.getSimpleName() + " not found for " + graphEditor);
		}
		this.editingManager = new ScenarioEditingManager(graphEditor);
	}
	
	public final String getSelectionSuffixMessage() {
		return " - Hold down CTRL to move across lanes";
	}
	
	public ScenariosManager getScenariosManager() {
		return scenariosManager;
	}
	
	public MFGraphEditor getGraphEditor() {
		return graphEditor;
	}
	
	public ScenarioEditingManager getEditingManager() {
		return editingManager;
	}

	@Override
	public int getColumns() {
		if (!isEditableProject()) {
			return 0;
		}
		// Four grid columns, one for each control appended by appendCustomButtons: three buttons
		// plus the trailing separator.
		return 4;
	}

	@Override
	public void dispose() {
		// Each action is disposed inside its own try, so one failing action is logged and the
		// remaining ones are still disposed.
		for (AbstractScenarioMenuAction scenarioMenuAction : this.scenarioMenuActions) {
			try {
				scenarioMenuAction.dispose();
			} catch (final Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
		}
		// After this, getColumns and appendCustomButtons must not be called, since
		// isEditableProject reads the root element through the graph editor.
		this.graphEditor = null;
		this.scenariosManager = null;
		if (this.editingManager != null) {
			this.editingManager.dispose();
			this.editingManager = null;
		}
	}

	private boolean isEditableProject() {
		// Evaluated afresh on each call from the root model element, so the constructor,
		// getColumns and appendCustomButtons each decide independently.
		return MFMultiEditor.isEditableProject(this.getGraphEditor().getRootModelElement());
	}
	
	@Override
	public void appendCustomButtons(Composite toolBar, int widthHint, int heightHint) {
		if (!isEditableProject()) {
			return;
		}
		
		// Each of the three buttons follows the same steps: create and track the action, wrap it
		// in a button, size the button's control with the given hints, then hand that control back
		// to the action through setButtonControl.
		final AbstractScenarioMenuAction scenarioAction = new ScenarioMenuAction(this);
		scenarioMenuActions.add(scenarioAction);
		// The select button is the only one created with autorelease false.
		final GraphToolBarGenericButton scenarioActionBtn = new AbstractToolBarScenarioButton(SELECT_SCENARIO_BUTTON, toolBar, scenarioAction, this.graphEditor, false) {
			
			@Override
			public ImageDescriptor getImageDescriptor() {
				return BPMImages.getDescriptor(BPMImages.Key.TOOL_SCENARIO);
			}
		};
		GridData scenarioActionGridData = new GridData();
		scenarioActionGridData.widthHint = widthHint;
		scenarioActionGridData.heightHint = heightHint;
		Control selectButtonCtrl = scenarioActionBtn.getControl();
		selectButtonCtrl.setLayoutData(scenarioActionGridData);
		scenarioAction.setButtonControl(selectButtonCtrl);
		
		final AbstractScenarioMenuAction saveAction = new SaveEditingScenarioMenuAction(this);
		scenarioMenuActions.add(saveAction);
		final GraphToolBarGenericButton saveActionBtn = new AbstractToolBarScenarioButton(SAVE_EDITING_SCENARIO_BUTTON, toolBar, saveAction, this.graphEditor, true) {
			
			@Override
			public ImageDescriptor getImageDescriptor() {
				return BPMImages.getDescriptor(BPMImages.Key.TOOL_SAVE_SCENARIO);
			}
		};
		GridData saveActionGridData = new GridData();
		saveActionGridData.widthHint = widthHint;
		saveActionGridData.heightHint = heightHint;
		Control saveButtonCtrl = saveActionBtn.getControl();
		saveButtonCtrl.setLayoutData(saveActionGridData);
		saveAction.setButtonControl(saveButtonCtrl);
		
		final AbstractScenarioMenuAction finishAction = new FinishEditingScenarioMenuAction(this);
		scenarioMenuActions.add(finishAction);
		final GraphToolBarGenericButton finishActionBtn = new AbstractToolBarScenarioButton(FINISH_EDITING_SCENARIO_BUTTON, toolBar, finishAction, this.graphEditor, true) {
			
			@Override
			public ImageDescriptor getImageDescriptor() {
				return BPMImages.getDescriptor(BPMImages.Key.TOOL_FINISH_SCENARIO);
			}
		};
		GridData finishActionGridData = new GridData();
		finishActionGridData.widthHint = widthHint;
		finishActionGridData.heightHint = heightHint;
		Control finishButtonCtrl = finishActionBtn.getControl();
		finishButtonCtrl.setLayoutData(finishActionGridData);
		finishAction.setButtonControl(finishButtonCtrl);
		
		// Closes the group with a separator sized to the height hint; it fills the fourth column
		// counted by getColumns.
		new GraphToolBarSeparator(toolBar, true, heightHint, 1, 1, false);
	}
	
	/**
	 * Toolbar button that uses the shared selected and unselected top-toolbar backgrounds and
	 * takes its icon from the subclass's getImageDescriptor.
	 */
	static abstract class AbstractToolBarScenarioButton extends GraphToolBarGenericButton{

		public AbstractToolBarScenarioButton(String buttonId, Composite parent, IAction action, MFGraphEditor graphEditor, boolean autorelease) {
			super(buttonId, parent, action, graphEditor, MFImages.get(MFImages.Key.TOP_TOOL_BAR_BUTTON_SELECTED), MFImages.get(MFImages.Key.TOP_TOOL_BAR_BUTTON_UNSELECTED), autorelease);
		}
		
		@Override
		protected com.cyderex.commons.mf.ui.actions.ToolBarPaletteAction.ToolBarPaletteActionInfo createToolBarPaletteActionInfo(final IAction action) {
			// The palette info returns the button's own icon for both the normal and the disabled
			// state, so a disabled scenario button keeps the same image.
			final com.cyderex.commons.mf.ui.actions.ToolBarPaletteAction.ToolBarPaletteActionInfo info = new ToolBarPaletteGenericAction.ToolBarPaletteGenericActionInfo(action) {
			
				@Override
				public ImageDescriptor getDisabledImageDescriptor() {
					return getImageDescriptor();
				}

				@Override
				public ImageDescriptor getImageDescriptor() {
					return AbstractToolBarScenarioButton.this.getImageDescriptor();
				}
				
			};
			return info;
		}
		
		protected abstract ImageDescriptor getImageDescriptor();
		
		/**
		 * Casts the wrapped action to AbstractScenarioMenuAction, which holds for every button
		 * built in appendCustomButtons; a button wrapping another action type would fail here.
		 */
		public final boolean isEditingScenarioButton() {
			return ((AbstractScenarioMenuAction)getAction()).isEditingButton;
		}

	}
}
