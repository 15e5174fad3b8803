package com.cyderex.bpm.ui.properties.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.dialogs.condparams.EditConditionExpressionDialog;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.properties.FlowConnectorPropertySection;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Edit link of a gateway flow's Expression opens the condition dialog; a condition on a process parameter
 * added there, picked and typed in its table's cell editors, becomes the flow's parameter-based expression,
 * undoably; a quote or parenthesis in the typed value reads back unchanged.
 */
@RunWith(OsgiRunner.class)
public class ScriptPropertyItemTest {

	@Test
	public void setsAGatewayConditionOnAProcessParameter() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("conditions");
		project.create(null);
		project.open(null);
		project.getFolder("Processes").create(true, true, null);
		IFile file = project.getFolder("Processes").getFile("Order.bpm");
		file.create(BPMProjectEditor.class.getResourceAsStream("Order.bpm"), true, null);

		Workbenches.run(() -> {
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			BPMProjectEditor editor = (BPMProjectEditor) IDE.openEditor(workbenchPage, file);
			IFlowConnector flow = (IFlowConnector) ((IBPMProject) editor.getInputModel()).getElementById("fc4");
			PropertySheet sheet = showProperties(workbenchPage, editor, flow);
			FlowConnectorPropertySection section = null;
			for (ISection s : ((TabbedPropertySheetPage) sheet.getCurrentPage()).getCurrentTab().getSections()) {
				section = s instanceof FlowConnectorPropertySection ? (FlowConnectorPropertySection) s : section;
			}

			// in the dialog: Add a row, pick the parameter and the operator and type the value in its cells, then OK
			Workbenches.whenOpen(EditConditionExpressionDialog.class, shell -> {
				try {
					Workbenches.press(shell, "   Add   ");
					Table table = Workbenches.find(shell, Table.class);
					CCombo parameter = edit(table, 0, 0);
					parameter.select(parameter.indexOf("orderId"));
					parameter.notifyListeners(SWT.DefaultSelection, new Event());
					CCombo operator = edit(table, 0, 1);
					operator.select(operator.indexOf("!="));
					operator.notifyListeners(SWT.DefaultSelection, new Event());
					CCombo value = edit(table, 0, 2);
					value.setText("A\"1)");
					value.notifyListeners(SWT.DefaultSelection, new Event());
				} finally {
					// after the drop-downs the activated cell editors queued
					shell.getDisplay().asyncExec(() -> Workbenches.press(shell, IDialogConstants.OK_LABEL));
				}
			});
			ScriptPropertyItem expression = new ScriptPropertyItem("Expression", new ScriptPropertyItem.AbstractConfigurator("Expression") {
			}, 1);
			expression.editLinkRun(section, editor.getSite().getShell());

			assertEquals("((orderId != \"A\\\"1)\"))", flow.getExpressionValue());
			assertTrue(flow.isParameterBased());
			// reopened, the dialog reads the condition back as it was
			Workbenches.whenOpen(EditConditionExpressionDialog.class,
					shell -> shell.getDisplay().asyncExec(() -> Workbenches.press(shell, IDialogConstants.OK_LABEL)));
			expression.editLinkRun(section, editor.getSite().getShell());
			assertEquals("((orderId != \"A\\\"1)\"))", flow.getExpressionValue());
			((CommandStack) editor.getAdapter(CommandStack.class)).undo();
			assertEquals("", flow.getExpressionValue());
			assertFalse(flow.isParameterBased());
			return null;
		});
	}

	/** The Properties view showing the element, selected in the editor's diagram as a click does. */
	public static PropertySheet showProperties(IWorkbenchPage page, BPMProjectEditor editor, IMFElement element) throws PartInitException {
		GraphicalViewer viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		PropertySheet sheet = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		viewer.select((EditPart) viewer.getEditPartRegistry().get(element));
		return sheet;
	}

	/** Clicks a cell of the table as a user would; the combo of the cell editor that opened. */
	private static CCombo edit(Table table, int row, int column) {
		table.setSelection(row);
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.button = 1;
		click.x = cell.x + 1;
		click.y = cell.y + 1;
		table.notifyListeners(SWT.MouseDown, click);
		for (CCombo combo : Workbenches.all(table, CCombo.class)) {
			if (combo.isVisible()) {
				return combo;
			}
		}
		throw new AssertionError("no cell editor in column " + column);
	}
}
