/*
 * Supplies a quick-fix for flagged BPM elements, building one undoable command for each selected
 * task or generic gateway. Each command asks the root element's model updater to post-update its
 * node, keeps the redo/undo operations the update returns, and replays them on redo and undo,
 * ending the operation session after each step.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IGenericGateway;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class FixActivityParameters extends MFCommandProblemFix<IBPMElement> {
	
	@Override
	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		Collection<IBPMElement> elements = getElements();
		// A null collection yields an empty array instead of an error.
		if (elements!=null) {
			for (IBPMElement node : elements) {
				// Elements of other kinds are skipped, so the result may be empty.
				if (node instanceof IAbstractTask || node instanceof IGenericGateway) {
					result.add(new FixActivityParametersCommand((IBPMNode)node));
				}
			}
		}
		return result.toArray( new Command[result.size()] );
	}

	private final static class FixActivityParametersCommand extends AbstractMFCommand {
		
		private final IBPMNode activity;
		private RedoUndoOperations operations;
		
		public FixActivityParametersCommand(IBPMNode activity) {
			super(activity);
			this.activity = activity;
			setLabel("Fix Activity Parameters");
		}		
		
		public void execute() {
			// the activity's post-update drops the parameters no longer defined and fixes their order
			MFUpdater updater = getRootElement().getModelUpdater();
			updater.prepareToPostUpdate(activity, getClass(), MFUpdater.MFUpdaterDebugInfo.get());
			// Operations is assigned only here, so redo and undo depend on execute having run
			// first.
			operations = updater.update(false);
			endOperationSession();
		}

		public void redo() {
			operations.executeRedoOperations();
			endOperationSession();
		}

		public void undo() {
			operations.executeUndoOperations();
			endOperationSession();
		}
	}	
}
