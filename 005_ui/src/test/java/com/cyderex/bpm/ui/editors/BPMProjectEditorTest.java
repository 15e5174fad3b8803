package com.cyderex.bpm.ui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.figures.EndEventFigure;
import com.cyderex.bpm.ui.figures.ExclusiveGatewayFigure;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.bpm.ui.figures.PoolFigure;
import com.cyderex.bpm.ui.figures.StartEventFigure;
import com.cyderex.bpm.ui.figures.TaskFigure;
import com.cyderex.commons.mf.IMFElement;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A .bpm file under Processes/ opens in the process editor, which shows its diagram with the project's figures;
 * a node moved in the diagram is saved with its new position.
 */
@RunWith(OsgiRunner.class)
public class BPMProjectEditorTest {

	@Test
	public void opensADiagramShowsItsElementsAndSavesAMove() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("orders");
		project.create(null);
		project.open(null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		IFile file = processes.getFile("Order.bpm");
		file.create(getClass().getResourceAsStream("Order.bpm"), true, null);

		Workbenches.run(() -> {
			IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			assertTrue(part instanceof BPMProjectEditor);
			BPMProjectEditor editor = (BPMProjectEditor) part;
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			Map<?, ?> parts = viewer.getEditPartRegistry();

			assertTrue(figure(parts, model.getPool()) instanceof PoolFigure);
			assertTrue(figure(parts, element(model, "lane1")) instanceof LaneFigure);
			assertTrue(figure(parts, element(model, "lane2")) instanceof LaneFigure);
			assertTrue(figure(parts, element(model, "start1")) instanceof StartEventFigure);
			assertTrue(figure(parts, element(model, "task1")) instanceof TaskFigure);
			assertTrue(figure(parts, element(model, "task2")) instanceof TaskFigure);
			assertTrue(figure(parts, element(model, "gw1")) instanceof ExclusiveGatewayFigure);
			assertTrue(figure(parts, element(model, "end1")) instanceof EndEventFigure);
			assertTrue(figure(parts, element(model, "end2")) instanceof EndEventFigure);
			for (String flow : new String[] { "fc1", "fc2", "fc3", "fc4", "fc5" }) {
				ConnectionEditPart connection = (ConnectionEditPart) parts.get(element(model, flow));
				assertNotNull(flow, connection);
				assertEquals(element(model, flow), connection.getModel());
			}

			// drag the user task 30 right and 10 down, as the selection tool asks the lane's layout (once laid out)
			viewer.flush();
			GraphicalEditPart task = (GraphicalEditPart) parts.get(element(model, "task1"));
			ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
			move.setEditParts(task);
			move.setMoveDelta(new Point(30, 10));
			Command command = task.getParent().getCommand(move);
			assertTrue(command != null && command.canExecute());
			CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
			stack.execute(command);
			assertTrue(editor.isDirty());
			editor.doSave(null);
			assertFalse(editor.isDirty());
			return null;
		});

		try (InputStream in = file.getContents(true)) {
			String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(saved, saved.matches("(?s).*<UserTask [^>]*gr:x=\"130\"[^>]*>.*")
					&& saved.matches("(?s).*<UserTask [^>]*gr:y=\"40\"[^>]*>.*"));
		}
	}

	private static IMFElement element(IBPMProject model, String id) {
		IMFElement element = model.getElementById(id);
		assertNotNull(id, element);
		return element;
	}

	private static Object figure(Map<?, ?> parts, Object model) {
		GraphicalEditPart part = (GraphicalEditPart) parts.get(model);
		assertNotNull(String.valueOf(model), part);
		return part.getFigure();
	}
}
