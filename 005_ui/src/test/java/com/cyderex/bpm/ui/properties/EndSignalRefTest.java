/*
 * Creates a BPM-nature project with one signal file and a copy of the editor's sample process in
 * which end1 is made an EndSignal. It opens the process editor, shows Properties for end1, and
 * opens the signal selector with Enter on the link. The selector is modal, so a timer runnable set
 * up beforehand polls the open shells on the UI thread, picks the Dispatch row, presses OK and
 * records what it saw in the one-slot array offered. After the save, the file's XML is read back
 * and checked with an XPath query.
 */
package com.cyderex.bpm.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.properties.items.ScriptPropertyItemTest;
import com.cyderex.commons.mf.IMFElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An End Signal event selected in the process editor: its "Select Signal" link in the Properties view opens the
 * signal selector, the signal chosen there becomes the event's signal, and the saved process refers to it.
 */
@RunWith(OsgiRunner.class)
public class EndSignalRefTest {

	@Test
	public void picksASignalForAnEndSignalEvent() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("signalref");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("signalref");
		description.setNatureIds(new String[] {"com.cyderex.bpm.businessmodelingnature"}); // the selector lists BPM projects' signals
		project.create(description, null);
		project.open(null);
		IFolder signals = project.getFolder("Signals");
		signals.create(true, true, null);
		// The signal's uuid, sigDispatch, is the value the event's signal attribute should hold
		// once it is chosen.
		signals.getFile("Dispatch.signal").create(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Signal uuid=\"sigDispatch\" name=\"Dispatch\">\n  <Parameter uuid=\"sp1\" name=\"orderId\" type=\"string\"/>\n"
				+ "</Signal>\n").getBytes(StandardCharsets.UTF_8)), true, null);
		IFolder processes = project.getFolder("Processes");
		processes.create(true, true, null);
		String text;
		try (InputStream in = BPMProjectEditor.class.getResourceAsStream("Order.bpm")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		IFile file = processes.getFile("Order.bpm");
		// String.replace changes every occurrence of that exact opening text; the XPath at the end
		// expects an EndSignal with id end1.
		file.create(new ByteArrayInputStream(text.replace("<EndEvent id=\"end1\"", "<EndSignal id=\"end1\"")
				.getBytes(StandardCharsets.UTF_8)), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(workbenchPage, file);
			IMFElement end = ((IBPMProject) editor.getInputModel()).getElementById("end1");
			// Opens the Properties view with end1 selected in the editor.
			PropertySheet sheet = ScriptPropertyItemTest.showProperties(workbenchPage, editor, end);
			TabbedPropertySheetPage page = (TabbedPropertySheetPage) sheet.getCurrentPage();
			// The Select Signal link is looked for on the general tab, which must be the one
			// shown.
			assertEquals("general", page.getSelectedTab().getId());
			ImageHyperlink select = link(page.getControl(), "Select Signal");
			assertNotNull("Select Signal link", select);

			// the selector is modal: choose the signal and press OK once it is open
			Display display = Display.getCurrent();
			// A one-slot array lets the anonymous runnable hand its result back, since a captured
			// local cannot be reassigned.
			String[] offered = new String[1];
			// timerExec runs the runnable on the UI thread, inside the modal dialog's event loop:
			// first after 500 ms, then every 200 ms until it is done.
			display.timerExec(500, new Runnable() {
				private int tries;

				@Override
				public void run() {
					for (Shell shell : display.getShells()) {
						// A JFace window stores itself as its shell's data, so this finds the
						// selector's shell; any other shell gives a null table.
						Table table = shell.getData() instanceof FilteredItemsSelectionDialog ? Workbenches.find(shell, Table.class) : null;
						int index = -1;
						// Scans every row, so the last row reading Dispatch wins.
						for (int i = 0; table != null && i < table.getItemCount(); i++) {
							if ("Dispatch".equals(table.getItem(i).getText())) {
								index = i;
							}
						}
						if (index >= 0) {
							offered[0] = shell.getText() + ": " + table.getItem(index).getText();
							table.setSelection(index);
							// The Selection event lets the dialog record the chosen row before OK
							// is pressed.
							table.notifyListeners(SWT.Selection, new Event());
							Workbenches.press(shell, "OK");
							return;
						}
						// Only polls that find a selector table without Dispatch are counted; on
						// the 51st, about 10 s in, the shell is closed, offered stays null and the
						// assertion below fails.
						if (table != null && ++tries > 50) {
							shell.close(); // nothing offered: give up
							return;
						}
					}
					// With no selector yet, or Dispatch not yet listed, the runnable schedules
					// itself again.
					display.timerExec(200, this);
				}
			});
			Event enter = new Event();
			enter.character = SWT.CR;
			// Enter makes the link act; the call returns once the modal selector has closed, so
			// the checks below see its outcome.
			select.notifyListeners(SWT.KeyDown, enter); // Enter on the link
			// The shell's title, a colon, then the chosen row's text.
			assertEquals("Signal Selection: Dispatch", offered[0]);
			assertEquals("sigDispatch", end.valueOf("@signal"));
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});

		Document saved;
		try (InputStream in = file.getContents(true)) {
			saved = new SAXReader().read(in);
		}
		// The full XML is the failure message, so a mismatch shows what was saved.
		assertEquals(saved.asXML(), "sigDispatch", saved.getRootElement().selectSingleNode("//EndSignal[@id='end1']/@signal").getText());
	}


	/**
	 * Depth-first search by tooltip text; returns the first match, or null if none.
	 */
	private static ImageHyperlink link(Control control, String toolTip) {
		if (control instanceof ImageHyperlink && toolTip.equals(control.getToolTipText())) {
			return (ImageHyperlink) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				ImageHyperlink found = link(child, toolTip);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
