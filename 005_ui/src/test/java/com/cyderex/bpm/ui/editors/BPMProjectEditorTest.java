/*
 * Drives BPMProjectEditor in a running workbench. Each test copies Order.bpm into its own file of
 * the orders project and opens it on the UI thread through Workbenches.run. It then works through
 * the edit part registry of the editor's GraphicalViewer, its ActionRegistry and its CommandStack,
 * all taken through getAdapter. Edits go through the same requests, actions and palette tool that
 * mouse and menus would use. Results are checked on the model and, after doSave, on the saved XML
 * read back with dom4j or a regular expression.
 */
package com.cyderex.bpm.ui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMImages.Key;
import com.cyderex.bpm.ui.actions.AddUserTaskAction;
import com.cyderex.bpm.ui.actions.SurroundWithGroupAction;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.bpm.ui.figures.EndEventFigure;
import com.cyderex.bpm.ui.figures.ExclusiveGatewayFigure;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.bpm.ui.figures.PoolFigure;
import com.cyderex.bpm.ui.figures.StartEventFigure;
import com.cyderex.bpm.ui.figures.TaskFigure;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A .bpm file under Processes/ opens in the process editor, which shows its diagram with the project's figures;
 * a node moved in the diagram is saved with its new position; the editor's tools and actions edit it; it opens after a
 * worker thread (the builder's validator) loaded the label provider's images while the UI thread loaded images too.
 */
@RunWith(OsgiRunner.class)
public class BPMProjectEditorTest {

	/**
	 * Each diagram element must have an edit part with the figure of its kind, and each flow
	 * connector a connection edit part whose model is that connector.
	 */
	@Test
	public void opensADiagramShowsItsElementsAndSavesAMove() throws Exception {
		IFile file = process("Order.bpm");

		Workbenches.run(() -> {
			IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			assertTrue(part instanceof BPMProjectEditor);
			BPMProjectEditor editor = (BPMProjectEditor) part;
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			// The registry maps each model element to its edit part, which is how figures and
			// parts are found by element.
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
			// The move command is asked of the parent (the lane's) part, as REQ_MOVE_CHILDREN is
			// answered by the container's layout, not by the moved part.
			Command command = task.getParent().getCommand(move);
			// A null or non-executable command would mean the layout refused the move.
			assertTrue(command != null && command.canExecute());
			CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
			stack.execute(command);
			// Executing marks the editor dirty and saving clears it.
			assertTrue(editor.isDirty());
			editor.doSave(null);
			assertFalse(editor.isDirty());
			return null;
		});

		// Expected x 130 and y 40 are the position after the 30 and 10 delta, so the user task sat
		// at 100, 30 in Order.bpm.
		try (InputStream in = file.getContents(true)) {
			String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// (?s) lets .* span lines, and each attribute is matched on its own, so attribute
			// order inside the tag does not matter.
			assertTrue(saved, saved.matches("(?s).*<UserTask [^>]*gr:x=\"130\"[^>]*>.*")
					&& saved.matches("(?s).*<UserTask [^>]*gr:y=\"40\"[^>]*>.*"));
		}
	}

	/**
	 * Through the editor's own actions and commands, as its context menu, connection tool, direct edit and
	 * Edit menu run them: add a user task into a lane, connect it, rename it, delete a gateway (with its flows),
	 * undo that, copy a task and paste it into the other lane; the saved file holds exactly the result.
	 */
	@Test
	public void addsConnectsRenamesDeletesUndoesAndPastesThroughTheEditorsActions() throws Exception {
		IFile file = process("Edited.bpm");
		Workbenches.run(() -> {
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			ActionRegistry actions = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
			CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
			Map<?, ?> parts = viewer.getEditPartRegistry();
			// Brings the viewer up to date with the model before parts are selected and looked up.
			viewer.flush();
			ILane system = (ILane) element(model, "lane2");

			// The add action works on the selected lane, and the location says where the new task
			// goes inside it.
			viewer.select((EditPart) parts.get(system));
			LazySelectionAction add = (LazySelectionAction) actions.getAction(AddUserTaskAction.class.getName());
			add.setLocation(new Point(60, 20));
			add.update();
			assertTrue(add.isEnabled());
			add.run();
			// The new task is the lane's third node, index 2, after the two nodes lane2 already
			// holds.
			IUserTask added = (IUserTask) system.getBPMNodeList().get(2);

			// Same two-step request the connection tool sends: start on task1, then end on the new
			// task, whose command is the one executed.
			CreateConnectionRequest connect = new CreateConnectionRequest();
			// The factory hands a fresh AddFlowConnectorCommand to the request as its new object.
			connect.setFactory(new SimpleFactory(AddFlowConnectorCommand.class) {
				@Override
				public Object getNewObject() {
					return new AddFlowConnectorCommand(IBPMElement.MODEL_ID);
				}
			});
			connect.setType(RequestConstants.REQ_CONNECTION_START);
			((EditPart) parts.get(element(model, "task1"))).getCommand(connect);
			connect.setType(RequestConstants.REQ_CONNECTION_END);
			stack.execute(((EditPart) parts.get(added)).getCommand(connect));

			// Direct edit takes the new name from the request's cell editor value; the editor is
			// disposed once the command has run.
			DirectEditRequest rename = new DirectEditRequest();
			TextCellEditor text = new TextCellEditor((Composite) viewer.getControl());
			text.setValue("Invoice");
			rename.setCellEditor(text);
			stack.execute(((EditPart) parts.get(added)).getCommand(rename));
			text.dispose();

			// Deleting the gateway also removes flows fc2 and fc3.
			run(viewer, actions, element(model, "gw1"), ActionFactory.DELETE);
			assertNull(model.getElementById("gw1"));
			assertNull(model.getElementById("fc2"));
			assertNull(model.getElementById("fc3"));
			// One undo brings back the gateway with both flows, as one command.
			stack.undo();
			assertNotNull(model.getElementById("fc3"));

			// Copy with task1 selected, then paste with lane2 selected, puts the copy into lane2.
			run(viewer, actions, element(model, "task1"), ActionFactory.COPY);
			run(viewer, actions, system, ActionFactory.PASTE);
			editor.doSave(null);
			assertFalse(editor.isDirty());
			return null;
		});

		Document saved;
		try (InputStream in = file.getContents(true)) {
			saved = new SAXReader().read(in);
		}
		List<?> clerk = saved.selectNodes("//Lane[@id='lane1']/*");
		List<?> inSystem = saved.selectNodes("//Lane[@id='lane2']/*");
		// Lane2 should hold its two earlier nodes, then the added task at index 2 and the pasted
		// one at index 3.
		assertEquals(4, clerk.size());
		assertEquals(4, inSystem.size());
		Element added = (Element) inSystem.get(2);
		Element pasted = (Element) inSystem.get(3);
		assertEquals("Invoice", added.attributeValue("name"));
		assertEquals("UserTask", pasted.getName());
		assertEquals("Check order", pasted.attributeValue("name"));
		// The pasted task is a copy with a new id.
		assertFalse("task1".equals(pasted.attributeValue("id")));
		// Task1 has two connectors: the one it had and the new one, found as the connector not
		// going to gw1.
		assertEquals(2, saved.selectNodes("//UserTask[@id='task1']/FlowConnector").size());
		assertEquals(added.attributeValue("id"),
				saved.valueOf("//UserTask[@id='task1']/FlowConnector[not(@to='gw1')]/@to"));
		// Both connectors of the gateway are back after the undo.
		assertEquals(2, saved.selectNodes("//ExclusiveGateway[@id='gw1']/FlowConnector").size());
	}

	/**
	 * Surround with Group, as the context menu runs it on two nodes of a lane (selected with ctrl-click): a new
	 * group in the lane holds them, also in the saved file; undo takes the group away.
	 */
	@Test
	public void surroundsTwoNodesOfALaneWithAGroupAndUndoes() throws Exception {
		IFile file = process("Grouped.bpm");
		Workbenches.run(() -> {
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			Map<?, ?> parts = viewer.getEditPartRegistry();
			viewer.flush();
			IMFElement lane = element(model, "lane1");
			IMFElement task = element(model, "task1");
			IMFElement gateway = element(model, "gw1");
			// A selection of both parts at once gives the action what ctrl-clicking both nodes
			// would.
			viewer.setSelection(new StructuredSelection(List.of(parts.get(task), parts.get(gateway))));
			IAction surround = ((ActionRegistry) editor.getAdapter(ActionRegistry.class))
					.getAction(SurroundWithGroupAction.class.getName());
			((UpdateAction) surround).update();
			// The action is enabled only after update has read the two-node selection.
			assertTrue(surround.isEnabled());
			surround.run();
			// The task's new parent is the group, which must sit in the lane and also hold the
			// gateway.
			IMFElement group = task.getParentElement();
			assertTrue(group instanceof IGroup);
			assertEquals(lane, group.getParentElement());
			assertEquals(group, gateway.getParentElement());
			// Saved before the undo, so the file keeps the group.
			editor.doSave(null);

			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			assertEquals(lane, task.getParentElement());
			assertEquals(lane, gateway.getParentElement());
			// After undo the group has no parent, and both nodes are back in the lane.
			assertNull(group.getParentElement());
			return null;
		});

		Document saved;
		try (InputStream in = file.getContents(true)) {
			saved = new SAXReader().read(in);
		}
		assertEquals(2, saved.selectNodes("//Lane[@id='lane1']/Group/*[@id='task1' or @id='gw1']").size());
	}

	/**
	 * The editor's Insert Space (horizontal) tool, pressed in a lane left of the gateway and dragged 50 to the right,
	 * moves the nodes of the pool that lie past the press point by 50, in one command that undoes.
	 */
	@Test
	public void insertsSpaceWithTheEditorsTool() throws Exception {
		IFile file = process("Spaced.bpm");
		// The editor is opened in one run and used in the next, so the workbench lays it out in
		// between.
		BPMProjectEditor editor = Workbenches.run(() -> (BPMProjectEditor) IDE.openEditor(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file));
		// once the workbench has laid the editor out
		Workbenches.run(() -> {
			IBPMProject model = (IBPMProject) editor.getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
			viewer.flush();
			EditDomain domain = viewer.getEditDomain();
			// Searches every palette group for the entry labelled Insert Space (horizontal) and
			// makes it the active tool.
			for (Object group : domain.getPaletteViewer().getPaletteRoot().getChildren()) {
				for (Object entry : ((PaletteContainer) group).getChildren()) {
					if ("Insert Space (horizontal)".equals(((PaletteEntry) entry).getLabel())) {
						domain.getPaletteViewer().setActiveTool((ToolEntry) entry);
					}
				}
			}
			IFigure gateway = ((GraphicalEditPart) viewer.getEditPartRegistry().get(element(model, "gw1"))).getFigure();
			Rectangle bounds = gateway.getBounds().getCopy();
			// Moves the bounds into the viewer control's coordinates, which the mouse events use.
			gateway.translateToAbsolute(bounds);
			// Press one pixel left of the gateway, then drag and release 50 pixels further, at x +
			// 49, with button 1 held in the state mask.
			domain.mouseDown(mouse(viewer, bounds.x - 1, bounds.y, 0), viewer);
			domain.mouseDrag(mouse(viewer, bounds.x + 49, bounds.y, SWT.BUTTON1), viewer);
			domain.mouseUp(mouse(viewer, bounds.x + 49, bounds.y, SWT.BUTTON1), viewer);

			// In the order of xs: start1 20, task1 100 and task2 230 lie left of the press point
			// and stay; gw1 260 to 310, end2 380 to 430 and end1 380 to 430 move by 50.
			assertEquals("20 100 310 430 230 430", xs(model));
			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			// One undo puts every node back, so the insert was a single command.
			assertEquals("20 100 260 380 230 380", xs(model));
			return null;
		});
	}

	/**
	 * Builds an SWT mouse event on the viewer's control for the edit domain; button is always 1
	 * and stateMask says which buttons are held.
	 */
	private static MouseEvent mouse(GraphicalViewer viewer, int x, int y, int stateMask) {
		Event event = new Event();
		event.widget = viewer.getControl();
		event.x = x;
		event.y = y;
		event.button = 1;
		event.stateMask = stateMask;
		return new MouseEvent(event);
	}

	/**
	 * Joins the gr:x of six nodes in a fixed order, so one string compares every position.
	 */
	private static String xs(IBPMProject model) {
		StringBuilder xs = new StringBuilder();
		for (String id : new String[] { "start1", "task1", "gw1", "end2", "task2", "end1" }) {
			xs.append(xs.length() == 0 ? "" : " ").append(element(model, id).valueOf("@gr:x"));
		}
		return xs.toString();
	}

	/** Selects the element's part, as a click does, and runs the editor's action of that id. */
	private static void run(GraphicalViewer viewer, ActionRegistry actions, IMFElement element, ActionFactory id) {
		// Selection comes first, since the action's update reads the viewer's selection.
		viewer.select((EditPart) viewer.getEditPartRegistry().get(element));
		IAction action = actions.getAction(id.getId());
		((UpdateAction) action).update();
		// Fails with the action id if the selection leaves the action disabled.
		assertTrue(id.getId(), action.isEnabled());
		action.run();
	}

	@Test
	public void opensAfterAWorkerThreadLoadedImagesWithTheUIThread() throws Exception {
		IFile file = process("Images.bpm");
		// An array slot carries an error out of the worker thread, as the lambda can only capture
		// effectively final locals.
		Throwable[] failure = new Throwable[1];

		Workbenches.run(() -> {
			// the builder's validator loads the label provider's images while the UI thread loads images too
			Thread worker = new Thread(() -> {
				try {
					// The worker asks the label provider for an image descriptor, then builds
					// overlay images at corner 0 while the UI thread builds them at corner 2.
					BPMElementLabelProvider.INSTANCE.getImageDescriptorByPublicType(IUserTask.class);
					loadImagesWithOverlays(0);
				} catch (Throwable e) {
					failure[0] = e;
				}
			});
			worker.start();
			loadImagesWithOverlays(2);
			// Join waits for the worker before the run returns, so any failure is recorded by the
			// time it is checked.
			worker.join();
			return null;
		});
		assertNull(failure[0]);

		// The editor must then still open and show the task figure with the images both threads
		// loaded.
		Workbenches.run(() -> {
			IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			IBPMProject model = (IBPMProject) ((BPMProjectEditor) part).getInputModel();
			GraphicalViewer viewer = (GraphicalViewer) part.getAdapter(GraphicalViewer.class);
			assertTrue(figure(viewer.getEditPartRegistry(), element(model, "task1")) instanceof TaskFigure);
			return null;
		});
	}

	/** Each image with each of the first images as an overlay at a corner: images no other test has made. */
	private static void loadImagesWithOverlays(int corner) {
		Key[] keys = Key.values();
		// For each of the first five keys as overlay, every key gets an image with that overlay at
		// the given corner, so each call asks for five times the key count.
		for (int overlay = 0; overlay < 5; overlay++) {
			for (Key key : keys) {
				// A fresh four-slot array per image; only the chosen corner is set and the other
				// three stay null.
				Key[] overlays = new Key[4];
				overlays[corner] = keys[overlay];
				BPMImages.get(key, overlays);
			}
		}
	}

	/** A new workspace file under a project's Processes/ with the content of Order.bpm. */
	private IFile process(String name) throws Exception {
		// Made once with a Processes folder and reused by later tests, so each test needs its own
		// file name.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("orders");
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			project.getFolder("Processes").create(true, true, null);
		}
		IFile file = project.getFolder("Processes").getFile(name);
		// Copies the resource byte for byte, with no element name changed.
		file.create(getClass().getResourceAsStream("Order.bpm"), true, null);
		return file;
	}

	/**
	 * Fails naming the id when the model has no element with it.
	 */
	private static IMFElement element(IBPMProject model, String id) {
		IMFElement element = model.getElementById(id);
		assertNotNull(id, element);
		return element;
	}

	/**
	 * Fails naming the model when the registry has no edit part for it.
	 */
	private static Object figure(Map<?, ?> parts, Object model) {
		GraphicalEditPart part = (GraphicalEditPart) parts.get(model);
		assertNotNull(String.valueOf(model), part);
		return part.getFigure();
	}
}
