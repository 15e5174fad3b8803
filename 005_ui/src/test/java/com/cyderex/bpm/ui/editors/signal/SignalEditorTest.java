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
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A new .signal opens in the signal editor; parameters added with the Add button, typed and renamed in the
 * table (no Add while one has no name) and removed with the Remove button are saved through the signal
 * persister and read back on reopening.
 */
@RunWith(OsgiRunner.class)
public class SignalEditorTest {

	@Test
	public void editsParametersSavesAndReopens() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("signals");
		project.create(null);
		project.open(null);
		IFolder signals = project.getFolder("Signals");
		signals.create(true, true, null);
		IFile file = signals.getFile("Shipment.signal");
		String template;
		try (InputStream in = Platform.getBundle("com.cyderex.bpm.ui").getEntry("Projects/StandardSignal.template")
				.openStream()) {
			template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		file.create(new ByteArrayInputStream(
				template.replace("${getUUID('Signal')}", "sig0").getBytes(StandardCharsets.UTF_8)), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorPart part = IDE.openEditor(page, file);
			assertTrue(String.valueOf(part), part instanceof SignalEditor);
			SignalEditor editor = (SignalEditor) part;
			Composite client = editor.getGeneralPage().getPageTable().client;
			Table table = Workbenches.find(client, Table.class);

			click(Workbenches.button(client, "Add"));
			click(Workbenches.button(client, "Add"));
			// the table's viewer, as its columns know it
			TableViewer viewer = (TableViewer) ((ViewerColumn) table.getColumn(0).getData("org.eclipse.jface.columnViewer"))
					.getViewer();
			List<SignalParameter> added = editor.getSignal().getParameterList();
			assertEquals(2, added.size());
			SignalParameter first = added.get(0);
			SignalParameter second = added.get(1);
			viewer.getCellModifier().modify(item(table, first), "TYPE", ArrayUtils.indexOf(ParameterType.TYPES, "integer"));
			viewer.getCellModifier().modify(item(table, second), "TYPE", ArrayUtils.indexOf(ParameterType.TYPES, "date"));
			viewer.getCellModifier().modify(item(table, first), "NAME", "");
			assertFalse("no Add while a parameter has no name", Workbenches.button(client, "Add").isEnabled());
			viewer.getCellModifier().modify(item(table, first), "NAME", "orderId");
			assertTrue(Workbenches.button(client, "Add").isEnabled());
			viewer.setSelection(new StructuredSelection(second));
			click(Workbenches.button(client, "Remove"));
			assertTrue(editor.isDirty());
			editor.doSave(null);
			assertFalse(editor.isDirty());
			page.closeEditor(editor, false);
			return null;
		});

		Document saved;
		try (InputStream in = file.getContents(true)) {
			saved = new SAXReader().read(in);
		}
		List<?> parameters = saved.getRootElement().elements("Parameter");
		assertEquals(saved.asXML(), 1, parameters.size());
		assertEquals("orderId", ((Element) parameters.get(0)).attributeValue("name"));
		assertEquals("integer", ((Element) parameters.get(0)).attributeValue("type"));
		assertEquals("[orderId:integer]", names(SignalPersister.loadSignal(file).first.getParameterList()));

		Workbenches.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			SignalEditor editor = (SignalEditor) IDE.openEditor(page, file);
			assertEquals("[orderId:integer]", names(editor.getSignal().getParameterList()));
			assertFalse(editor.isDirty());
			page.closeEditor(editor, false);
			return null;
		});
	}

	private static String names(List<SignalParameter> parameters) {
		List<String> names = new ArrayList<String>();
		for (SignalParameter parameter : parameters) {
			names.add(parameter.getName() + ":" + parameter.getType());
		}
		return names.toString();
	}

	private static Object item(Table table, Object row) {
		for (org.eclipse.swt.widgets.TableItem item : table.getItems()) {
			if (item.getData() == row) {
				return item;
			}
		}
		throw new AssertionError("no row " + row);
	}

	private static void click(Button button) {
		assertTrue(button.getText(), button.isEnabled());
		button.notifyListeners(SWT.Selection, null);
	}
}
