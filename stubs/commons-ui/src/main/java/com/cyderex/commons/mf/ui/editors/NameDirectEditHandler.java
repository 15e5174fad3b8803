// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Edits the name of an element in place: GEF's direct edit manager with a text cell editor over the figure; the
 * new name is set by a {@link SetAttributeCommand} on the editor's command stack (undoable).
 */
public class NameDirectEditHandler implements IMFDirectEditHandler {
	public void performDirectEdit(GraphicalEditPart part) {
		if (!(part.getModel() instanceof IMFElement)) {
			return;
		}
		new DirectEditManager(part, TextCellEditor.class, new CellEditorLocator() {
			public void relocate(CellEditor cellEditor) {
				Control control = cellEditor.getControl();
				IFigure figure = part.getFigure();
				Rectangle bounds = figure.getBounds().getCopy();
				figure.translateToAbsolute(bounds);
				org.eclipse.swt.graphics.Point pref = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				control.setBounds(locate(bounds, pref.x, pref.y));
			}
		}) {
			@Override
			protected CellEditor createCellEditorOn(Composite composite) {
				return createCellEditor(composite);
			}

			@Override
			protected void initCellEditor() {
				getCellEditor().setValue(getText((IMFElement) part.getModel()));
			}
		}.show();
	}

	public EditPolicy createDirectEditPolicy() {
		return new DirectEditPolicy() {
			@Override
			protected Command getDirectEditCommand(DirectEditRequest request) {
				Object value = request.getCellEditor().getValue();
				IMFElement element = (IMFElement) getHost().getModel();
				String text = value != null ? value.toString() : "";
				return text.equals(getText(element)) ? null
						: createCommand(element, text, (GraphicalEditPart) getHost());
			}

			@Override
			protected void showCurrentEditValue(DirectEditRequest request) {
			}
		};
	}

	/** The text edited. */
	protected String getText(IMFElement element) {
		return element.valueOf("@name");
	}

	/** The command writing the new text. */
	protected Command createCommand(IMFElement element, String text, GraphicalEditPart part) {
		return new SetAttributeCommand(element, "name", text, element.getModelId(), part.getViewer());
	}

	protected CellEditor createCellEditor(Composite composite) {
		return new TextCellEditor(composite, SWT.SINGLE | SWT.BORDER);
	}

	/** Where the cell editor goes over the figure's bounds (absolute): centered on it, at least as wide. */
	protected org.eclipse.swt.graphics.Rectangle locate(Rectangle bounds, int prefWidth, int prefHeight) {
		int width = Math.max(bounds.width, prefWidth + 10);
		int height = Math.max(prefHeight, 10);
		return new org.eclipse.swt.graphics.Rectangle(bounds.x + (bounds.width - width) / 2,
				bounds.y + (bounds.height - height) / 2, width, height);
	}
}
