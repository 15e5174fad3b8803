/*
 * Lets the user start a sequence flow from a menu command. It is enabled only when the part is an
 * MFGraphEditor and the selected model element passes AddFlowConnectorCommand.canStart. When run,
 * it arms a one-shot connection creation tool whose factory yields a fresh AddFlowConnectorCommand
 * bound to that editor.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.commands.ConnectionCommand;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.tools.MFConnectionCreationTool;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Starts the creation of a sequence flow from the selected element: the
 * connection creation tool of the palette is activated in the editor.
 */
public class AddFlowConnectorAction extends LazySelectionAction {

	public AddFlowConnectorAction(IWorkbenchPart part) {
		super(part);
	}

	@Override
	protected boolean calculateEnabled() {
		return getWorkbenchPart() instanceof MFGraphEditor
				&& AddFlowConnectorCommand.canStart(SelectionHelper.getModelElement(getSelection(), true));
	}

	@Override
	public void run() {
		// The cast relies on calculateEnabled having seen an MFGraphEditor.
		final MFGraphEditor editor = (MFGraphEditor) getWorkbenchPart();
		MFConnectionCreationTool tool = new MFConnectionCreationTool("Click on the source element - Press ESC to cancel",
				"Click on the target element - Press ESC to cancel");
		tool.setFactory(new CreationFactory() {
			public Object getNewObject() {
				// A new command for each request, so every drawn connection has its own command.
				ConnectionCommand cmd = new AddFlowConnectorCommand("bpm");
				cmd.setEditor(editor);
				return cmd;
			}

			public Object getObjectType() {
				return AddFlowConnectorCommand.class;
			}
		});
		// Drops the tool after one connection, so the editor goes back to its default tool.
		tool.setUnloadWhenFinished(true);
		editor.getGraphicalViewer().getEditDomain().setActiveTool(tool);
	}
}
