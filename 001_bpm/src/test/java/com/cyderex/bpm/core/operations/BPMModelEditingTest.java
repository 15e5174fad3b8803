/*
 * Runs three edits on models loaded from copies of Order.bpm in one workspace project: a copied
 * user task pasted into the second lane, a rename undone and redone, and a deletion undone. Each
 * edit is first staged, either as the paste operations a clipboard handler returns or through a
 * prepareTo call on the model updater. The staged edit is then run by the operation manager
 * registered for the BPM model id, on the project's root element. Undo and redo are asked of that
 * same manager with the same root element.
 */
package com.cyderex.bpm.core.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.CopyInfo;
import com.cyderex.commons.mf.operations.MFOperationManager;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Editing a .bpm model loaded from a workspace file, as the editor does it: paste through the clipboard handlers
 * BPMElement maps, attribute changes and deletions through the model updater and its update strategies, each run
 * by the model's operation manager with undo and redo.
 */
@RunWith(OsgiRunner.class)
public class BPMModelEditingTest {

	@Test
	public void pastesACopiedUserTaskWithItsParametersIntoAnotherLane() throws Exception {
		// The target lane is index 1 of the pool, the second lane.
		IBPMProject project = load("paste");
		IUserTask task = (IUserTask) project.getElementById("task1");
		ILane system = project.getPool().getLaneList().get(1);

		// The copy is built from the task alone; the fields of CopyInfo become the clipboard
		// content the paste handler reads.
		CopyInfo copyInfo = new CopyInfo(Collections.singleton(task));
		ClipboardElementSet copied = new ClipboardElementSet(copyInfo.clipboardElems, copyInfo.oldCommonParent,
				copyInfo.datas, copyInfo.datas2, copyInfo.attrChanges, copyInfo.copyInfoContributor);
		// The task's handler computes the paste into the lane and fills the redo and undo lists;
		// nothing changes in the model until execute runs them.
		PasteOperationInfo info = task.getClipboardHandler().getPasteOperations(system, copied, null, null);
		execute("Paste", project, info);

		// Index 2 because the second lane of Order.bpm already holds two nodes, a service task and
		// an end event, as the persister test reads them, and the pasted task comes after them.
		IUserTask pasted = (IUserTask) system.getBPMNodeList().get(2);
		assertSame(pasted, info.createdElements.get(0));
		// The copy gets a new id and uuid while its name is kept.
		assertNotEquals("task1", pasted.valueOf("@id"));
		assertNotEquals("b5", pasted.valueOf("@uuid"));
		assertEquals("Check order", pasted.valueOf("@name"));
		IActivityParameter parameter = pasted.getActivityParameterList().get(0);
		assertNotEquals("ap1", parameter.valueOf("@id"));
		// parameterOrder holds a parameter id, so on the copy it must name the copied parameter's
		// new id, while the original still reads ap1.
		assertEquals(parameter.valueOf("@id"), pasted.valueOf("@parameterOrder"));
		assertEquals("p1", parameter.valueOf("@parameter"));
		// The outgoing connector is copied with a new id but still ends at the same gateway, gw1.
		assertSame(project.getElementById("gw1"), pasted.getOutgoingFlowConnectorList().get(0).getTarget());
		assertNotEquals("fc2", pasted.getOutgoingFlowConnectorList().get(0).valueOf("@id"));
		// the connector into the task is copied too, to the new task
		List<IFlowConnector> fromStart = ((IStartEvent) project.getElementById("start1")).getOutgoingFlowConnectorList();
		// The start event now has two outgoing connectors: the first still goes to task1 and the
		// second goes to the pasted task.
		assertEquals(Arrays.asList(task, pasted), Arrays.asList(fromStart.get(0).getTarget(), fromStart.get(1).getTarget()));
		// the original is untouched
		assertEquals("ap1", task.valueOf("@parameterOrder"));
		assertEquals("ap1", task.getActivityParameterList().get(0).valueOf("@id"));
		assertEquals("fc2", task.getOutgoingFlowConnectorList().get(0).valueOf("@id"));
	}

	@Test
	public void setsANameWithUndoAndRedo() throws Exception {
		// The new name is staged on the model updater and applied by the execute that follows;
		// unlike the paste, no operations are added by hand to the RedoUndoOperations passed.
		IBPMProject project = load("rename");
		IUserTask task = (IUserTask) project.getElementById("task1");

		project.getModelUpdater().prepareToSetAttribute(task, "name", "Verify order");
		operationManager().execute("Set name", (IMFRootElement) project, new RedoUndoOperations());
		assertEquals("Verify order", task.valueOf("@name"));
		// Undo and redo on the same root switch the name back to Check order and then forward
		// again.
		operationManager().undo((IMFRootElement) project);
		assertEquals("Check order", task.valueOf("@name"));
		operationManager().redo((IMFRootElement) project);
		assertEquals("Verify order", task.valueOf("@name"));
	}

	@Test
	public void deletingATaskDeletesTheFlowConnectorsToAndFromIt() throws Exception {
		IBPMProject project = load("delete");
		IUserTask task = (IUserTask) project.getElementById("task1");
		IStartEvent start = (IStartEvent) project.getElementById("start1");
		IExclusiveGateway gateway = (IExclusiveGateway) project.getElementById("gw1");

		// Deleting the task through the updater also removes its connectors: fc1 from start1 goes,
		// and neither the start event nor the gateway keeps a connector to the task.
		project.getModelUpdater().prepareToDelete(task, getClass(), MFUpdater.MFUpdaterDebugInfo.get());
		operationManager().execute("Delete", (IMFRootElement) project, new RedoUndoOperations());
		assertNull(project.getElementById("task1"));
		assertNull(project.getElementById("fc1"));
		assertTrue(start.getOutgoingFlowConnectorList().isEmpty());
		assertTrue(gateway.getIncomingFlowConnectorList().isEmpty());

		operationManager().undo((IMFRootElement) project);
		// Undo brings back the very same task object, not a copy, with the connectors on both
		// sides.
		assertSame(task, project.getElementById("task1"));
		assertSame(task, start.getOutgoingFlowConnectorList().get(0).getTarget());
		assertSame(gateway, task.getOutgoingFlowConnectorList().get(0).getTarget());
	}

	/** The model of a new workspace file with the content of Order.bpm, loaded as the editor loads it. */
	private static IBPMProject load(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("orders");
		// All three tests share this project, so only the first one to run creates it; each test
		// passes its own file name, since file.create fails when the file already exists.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name + ".bpm");
		file.create(BPMModelEditingTest.class.getResourceAsStream("/com/cyderex/bpm/model/Order.bpm"), true, null);
		// The file is loaded as the BPM model id, the model type whose operation manager the tests
		// use.
		IBPMProject model = (IBPMProject) MFPlugin.getModelOrCreate(file, IBPMElement.MODEL_ID);
		assertNotNull(model);
		return model;
	}

	private static MFOperationManager operationManager() {
		return MFRegistry.getOperationManager(IBPMElement.MODEL_ID);
	}

	/** Runs the operations of a paste as one undoable step; the undo operations are listed in the order to run. */
	private static void execute(String label, IBPMProject project, PasteOperationInfo info) {
		RedoUndoOperations operations = new RedoUndoOperations();
		info.redoOperations.forEach(operations::addRedoOperation);
		// Redo operations keep the order the paste produced, but undo operations are added back to
		// front, so the last change is undone first: u0, u1, u2 are added as u2, u1, u0.
		for (int i = info.undoOperations.size() - 1; i >= 0; i--) {
			operations.addUndoOperation(info.undoOperations.get(i));
		}
		// A failed status stops the test here, before any check on the pasted elements.
		assertTrue(operationManager().execute(label, (IMFRootElement) project, operations).isOK());
	}
}
