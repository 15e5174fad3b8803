/*
 * Opens a two-parameter .signal in the signal editor and edits its parameter table the way a user
 * would. It clicks the Add, Remove and Up buttons, sends Selection events to the table and changes
 * cells through the viewer's cell modifier. It then saves, reads the file back both as XML and
 * through the signal persister, and reopens the editor to check that the parameters come back in
 * the table's order with their names and types. The helpers find a table row by the model object
 * it shows and fire the SWT events that clicks would send.
 */
package com.cyderex.bpm.ui.editors.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.bpm.core.signal.SignalPersister;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A .signal with two parameters opens in the signal editor; parameters added with the Add button, typed and
 * renamed in the table (no Add while one has no name), removed and moved up with the Remove and Up buttons of
 * the row selected in the table are saved, in the table's order, through the signal persister and read back
 * on reopening.
 */
@RunWith(OsgiRunner.class)
public class SignalEditorTest {

	@Test
	public void editsParametersSavesAndReopens() throws Exception {
		// A fresh project with a Signals folder holds the file that the editor opens.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("signals");
		project.create(null);
		project.open(null);
		IFolder signals = project.getFolder("Signals");
		signals.create(true, true, null);
		IFile file = signals.getFile("Shipment.signal");
		// The file's content is the ui bundle's signal template, read as UTF-8.
		String template;
		try (InputStream in = Platform.getBundle("com.cyderex.bpm.ui").getEntry("Projects/StandardSignal.template")
				.openStream()) {
			template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The template's uuid placeholder becomes sig0, and its empty order attribute, where the
		// root closes itself, becomes order "p1 p2" with two Parameter children and a closing
		// Signal tag.
		file.create(new ByteArrayInputStream(template.replace("${getUUID('Signal')}", "sig0")
				.replace("order=\"\"/>", "order=\"p1 p2\">\n  <Parameter uuid=\"p1\" name=\"orderId\" type=\"integer\"/>\n"
						+ "  <Parameter uuid=\"p2\" name=\"shippingDate\" type=\"date\"/>\n</Signal>")
				.getBytes(StandardCharsets.UTF_8)), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorPart part = IDE.openEditor(page, file);
			assertTrue(String.valueOf(part), part instanceof SignalEditor);
			SignalEditor editor = (SignalEditor) part;
			// The buttons and the parameter table live in this composite, so both are looked up
			// under it.
			Composite client = editor.getGeneralPage().getPageTable().client;
			Table table = Workbenches.find(client, Table.class);

			click(Workbenches.button(client, "Add"));
			click(Workbenches.button(client, "Add"));
			// the table's viewer, as its columns know it
			TableViewer viewer = (TableViewer) ((ViewerColumn) table.getColumn(0).getData("org.eclipse.jface.columnViewer"))
					.getViewer();
			List<SignalParameter> parameters = editor.getSignal().getParameterList();
			// Two clicks of Add on the two loaded parameters give four, and the new ones sit at
			// indexes 2 and 3.
			assertEquals(4, parameters.size());
			SignalParameter shippingDate = parameters.get(1);
			SignalParameter amount = parameters.get(2);
			SignalParameter customer = parameters.get(3);
			// The TYPE value is an index into ParameterType.TYPES, not the type's name.
			viewer.getCellModifier().modify(item(table, amount), "TYPE", ArrayUtils.indexOf(ParameterType.TYPES, "integer"));
			viewer.getCellModifier().modify(item(table, customer), "TYPE", ArrayUtils.indexOf(ParameterType.TYPES, "date"));
			// Emptying amount's name disables Add; the name restored on the next call enables it
			// again.
			viewer.getCellModifier().modify(item(table, amount), "NAME", "");
			assertFalse("no Add while a parameter has no name", Workbenches.button(client, "Add").isEnabled());
			viewer.getCellModifier().modify(item(table, amount), "NAME", "amount");
			assertTrue(Workbenches.button(client, "Add").isEnabled());
			viewer.getCellModifier().modify(item(table, customer), "NAME", "customer");
			// Selecting customer before Remove makes it the row that Remove deletes.
			select(table, customer);
			click(Workbenches.button(client, "Remove"));
			// Removal leaves no row selected, so Remove is disabled until another row is selected.
			assertFalse("nothing selected", Workbenches.button(client, "Remove").isEnabled());
			select(table, shippingDate);
			// orderId and amount are left, in that order.
			click(Workbenches.button(client, "Remove"));
			select(table, amount);
			// Up swaps amount with the row above it, so the order becomes amount then orderId.
			click(Workbenches.button(client, "Up"));
			assertEquals("[amount, orderId]", rows(table));
			assertTrue(editor.isDirty());
			// Saving clears the dirty flag set by the edits.
			editor.doSave(null);
			assertFalse(editor.isDirty());
			// Closing with save set to false closes the editor without asking to save.
			page.closeEditor(editor, false);
			return null;
		});

		Document saved;
		try (InputStream in = file.getContents(true)) {
			saved = new SAXReader().read(in);
		}
		// The saved file carries a bpm processing instruction whose version is 1.0.0.
		assertEquals("1.0.0", saved.processingInstruction("bpm").getValue("version"));
		List<?> parameters = saved.getRootElement().elements("Parameter");
		assertEquals(saved.asXML(), 2, parameters.size());
		assertEquals("amount", ((Element) parameters.get(0)).attributeValue("name"));
		assertEquals("integer", ((Element) parameters.get(0)).attributeValue("type"));
		// The order attribute lists the uuids in table order: if amount had uuid x, it would read
		// "x p1".
		assertEquals(((Element) parameters.get(0)).attributeValue("uuid") + " p1", saved.getRootElement().attributeValue("order"));
		// Loaded through the persister, orderId keeps its integer type and amount has the type set
		// in the table.
		assertEquals("[amount:integer, orderId:integer]", names(SignalPersister.loadSignal(file).first.getParameterList()));

		// A reopened editor shows the saved parameters in the same rows and starts clean.
		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			SignalEditor editor = (SignalEditor) IDE.openEditor(page, file);
			assertEquals("[amount:integer, orderId:integer]", names(editor.getSignal().getParameterList()));
			assertEquals("[amount, orderId]", rows(Workbenches.find(editor.getGeneralPage().getPageTable().client, Table.class)));
			assertFalse(editor.isDirty());
			page.closeEditor(editor, false);
			return null;
		});
	}

	/**
	 * Joins the parameters as name:type in List.toString form, for example [amount:integer,
	 * orderId:integer].
	 */
	private static String names(List<SignalParameter> parameters) {
		List<String> names = new ArrayList<String>();
		for (SignalParameter parameter : parameters) {
			names.add(parameter.getName() + ":" + parameter.getType());
		}
		return names.toString();
	}

	/**
	 * Matches the row object by identity against each item's data, and returns it as Object
	 * because the cell modifier takes its element as Object.
	 */
	private static Object item(Table table, Object row) {
		for (TableItem item : table.getItems()) {
			if (item.getData() == row) {
				return item;
			}
		}
		// A row the table does not show fails the test here, not later in the cell modifier.
		throw new AssertionError("no row " + row);
	}

	/** The names in the table's rows, top down. */
	private static String rows(Table table) {
		List<String> names = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			names.add(item.getText(0));
		}
		return names.toString();
	}

	/** Selects the row in the table as a click on it does. */
	private static void select(Table table, Object row) {
		TableItem item = (TableItem) item(table, row);
		// setSelection alone sends no Selection event, so the listeners would not learn of the new
		// row.
		table.setSelection(item);
		Event event = new Event();
		// The event names the item, as a real click would, so that listeners reading event.item
		// find the row.
		event.item = item;
		table.notifyListeners(SWT.Selection, event);
	}

	private static void click(Button button) {
		// Asserting enabled first makes a click a user could not make fail the test, instead of
		// running the button's listeners.
		assertTrue(button.getText(), button.isEnabled());
		// Firing Selection runs the button's listeners the way a click does.
		button.notifyListeners(SWT.Selection, null);
	}
}
