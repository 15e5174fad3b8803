// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** GEF's direct edit manager of the graph editor's parts. */
public abstract class DefaultDirectEditManager extends DirectEditManager {
	protected DefaultDirectEditManager(GraphicalEditPart source, Class<?> editorType, CellEditorLocator locator) {
		super(source, editorType, locator);
	}

	/** The text field of a cell editor: its control, or the first text inside it; null if none. */
	public static Text getCellEditorText(CellEditor cellEditor) {
		return findText(cellEditor.getControl());
	}

	private static Text findText(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
