// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** Edits the text of an element (a note, an annotation) in place, over the whole figure, on several lines. */
public class TextDirectEditHandler extends NameDirectEditHandler {
	@Override
	protected String getText(IMFElement element) {
		return element.valueOf("string(.)");
	}

	@Override
	protected Command createCommand(IMFElement element, String text, GraphicalEditPart part) {
		return new UpdateTextPropertyCommand(element, text, ".", element.getPublicType(), true);
	}

	@Override
	protected CellEditor createCellEditor(Composite composite) {
		return new TextCellEditor(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
	}

	@Override
	protected org.eclipse.swt.graphics.Rectangle locate(Rectangle bounds, int prefWidth, int prefHeight) {
		return new org.eclipse.swt.graphics.Rectangle(bounds.x, bounds.y, Math.max(bounds.width, 80),
				Math.max(bounds.height, prefHeight * 3));
	}
}
