package com.cyderex.bpm.signal.core.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.CopyInfo;
import com.cyderex.commons.mf.operations.MFOperationManager;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A parameter of a signal copied and pasted into another signal through the signal model's clipboard handlers. */
@RunWith(OsgiRunner.class)
public class SignalParameterPasteTest {

	/**
	 * Loads two signals into a shared project: OrderShipped.signal, and a signal built from a bare
	 * Signal element with no parameters. The second parameter of the first signal is copied and
	 * pasted into the second. The paste operations come from the copied parameter's clipboard
	 * handler, are put into one RedoUndoOperations and are run by the signal model's operation
	 * manager on the target. The test checks the copy and the unchanged source, then checks that
	 * undo empties the target again.
	 */
	@Test
	public void pastesACopiedParameterIntoAnotherSignal() throws Exception {
		ISignal source = load("OrderShipped", SignalParameterPasteTest.class.getResourceAsStream(
				"/com/cyderex/bpm/signal/model/OrderShipped.signal"));
		// The target has no Parameter children, so after the paste the pasted parameter is its
		// only one.
		ISignal target = load("OrderCancelled", new ByteArrayInputStream(
				"<Signal uuid=\"t0\" name=\"OrderCancelled\"/>".getBytes(StandardCharsets.UTF_8)));
		// Index 1 is shippingDate, as the name check after the paste shows.
		IParameter parameter = source.getParameterList().get(1);

		CopyInfo copyInfo = new CopyInfo(Collections.singleton(parameter));
		ClipboardElementSet copied = new ClipboardElementSet(copyInfo.clipboardElems, copyInfo.oldCommonParent,
				copyInfo.datas, copyInfo.datas2, copyInfo.attrChanges, copyInfo.copyInfoContributor);
		// The target signal itself is the parent the parameter is pasted under.
		PasteOperationInfo info = parameter.getClipboardHandler().getPasteOperations(target, copied, null, null);
		RedoUndoOperations operations = new RedoUndoOperations();
		info.redoOperations.forEach(operations::addRedoOperation);
		// Redo operations keep their order and undo operations are added back to front, so the
		// latest change is undone first.
		for (int i = info.undoOperations.size() - 1; i >= 0; i--) {
			operations.addUndoOperation(info.undoOperations.get(i));
		}
		MFOperationManager operationManager = MFRegistry.getOperationManager(IBPMSignalElement.MODEL_ID);
		// The paste is run on the target root, so the undo on that same root below reverses it.
		assertTrue(operationManager.execute("Paste", target, operations).isOK());

		assertEquals(1, target.getParameterList().size());
		IParameter pasted = target.getParameterList().get(0);
		// The pasted parameter is a new element linked to its new signal, while the source keeps
		// both parameters and the same object at index 1.
		assertNotSame(parameter, pasted);
		assertEquals("shippingDate", pasted.valueOf("@name"));
		assertSame(target, pasted.getSignal());
		assertEquals(2, source.getParameterList().size());
		assertSame(parameter, source.getParameterList().get(1));

		operationManager.undo(target);
		assertTrue(target.getParameterList().isEmpty());
	}

	/** The model of a new workspace file with the content, loaded as the editor loads it. */
	private static ISignal load(String name, InputStream content) throws Exception {
		// The first call creates the project; the two files have different names because
		// file.create fails on a file that already exists.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("signals");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name + ".signal");
		file.create(content, true, null);
		// The file is loaded as the signal model id, the model type whose clipboard handler and
		// operation manager the test uses.
		return (ISignal) MFPlugin.getModelOrCreate(file, IBPMSignalElement.MODEL_ID);
	}
}
