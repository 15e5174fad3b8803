// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;

/**
 * A command working on a selection of edit parts (for a creation: the part created into) at a location.
 * What it does, with undo/redo, the subclasses say.
 */
public abstract class SelectionCommand extends AbstractMFCommand {
	private List<?> selection;
	private Point location;

	public SelectionCommand(String modelId) {
		super(modelId);
	}

	public List<?> getSelection() {
		return selection;
	}

	/** The model of the only selected edit part, or null. */
	public IMFElement getSingleSelectedModel() {
		if (selection == null || selection.size() != 1) {
			return null;
		}
		Object o = selection.get(0);
		Object model = o instanceof EditPart ? ((EditPart) o).getModel() : o;
		return model instanceof IMFElement ? (IMFElement) model : null;
	}

	public Point getLocation() {
		return location;
	}

	/** Writes the location into the x and y attributes of an element. */
	protected void setLocation(IMFElement elem, String xAttrName, String yAttrName) {
		setAttribute(elem, xAttrName, String.valueOf(location.x));
		setAttribute(elem, yAttrName, String.valueOf(location.y));
	}

	public void setSelection(List<?> selection) {
		this.selection = selection;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
