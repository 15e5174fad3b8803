// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/**
 * Puts elements into a new element of a type, created under their parent (id and name "prefix n" from the id
 * provider, placed around them): the elements move into it keeping their ids and their places on the diagram;
 * the subclass may fix references ({@link #fixElements}). Undo and redo replay the operations.
 */
public class MFSurroundCommand extends AbstractMFCommand {
	/** Operations added to the move: to redo in order, to undo (the first undoes last). */
	public static class SurroundOperations {
		public final List<IMFOperation> redoPasteOp = new ArrayList<IMFOperation>();
		public final List<IMFOperation> undoPasteOp = new ArrayList<IMFOperation>();
	}

	private static final int MARGIN = 20;

	protected final Class<? extends IMFElement> publicType;
	protected final String namePrefix;
	protected final IMFRootElement targetRootElement;
	protected final ClipboardElementSet clipboardElementSet;
	protected final List<IMFElement> elems;
	protected final IMFElement parentNewElem;
	private IMFElement newElem;

	public MFSurroundCommand(Class<? extends IMFElement> publicType, String label, String namePrefix,
			IMFRootElement targetRootElement, ClipboardElementSet clipboardElementSet, List<IMFElement> elems,
			IMFElement parentNewElem, String modelId) {
		super(modelId);
		setRootElement(targetRootElement);
		setLabel(label);
		this.publicType = publicType;
		this.namePrefix = namePrefix;
		this.targetRootElement = targetRootElement;
		this.clipboardElementSet = clipboardElementSet;
		this.elems = elems;
		this.parentNewElem = parentNewElem;
	}

	@Override
	public boolean canExecute() {
		return targetRootElement != null && parentNewElem != null && elems != null && !elems.isEmpty();
	}

	protected void executionStarted(List<IMFElement> elems) {
	}

	protected void executionFinished() {
	}

	protected void subExecutionStarted(List<IMFElement> elems) {
	}

	protected void subExecutionFinished() {
	}

	/** Adds to the operations what fixes the references of the elements moved (the ids are kept). */
	protected void fixElements(PasteOperationInfo pasteOpInfo, SurroundOperations surroundOperations,
			IMFRootElement targetRootElement) {
	}

	@Override
	public void execute() {
		executionStarted(elems);
		try {
			subExecutionStarted(elems);
			try {
				surround();
			} finally {
				subExecutionFinished();
			}
		} finally {
			executionFinished();
		}
		endOperationSession();
		select(newElem);
	}

	private void surround() {
		newElem = createElement(publicType, getModelId());
		IMFIdProvider.FirstFreeId firstFreeId = setNewId(newElem, parentNewElem, null);
		if (firstFreeId != null) {
			setAttribute(newElem, "name", (namePrefix + " " + firstFreeId.idIndex).trim());
		}
		List<Point> locations = new ArrayList<Point>();
		Point origin = null;
		for (IMFElement elem : elems) {
			IMFGraphNodePresentation presentation = getPresentation(elem);
			Point location = presentation == null ? null : presentation.getLocation(elem);
			locations.add(location);
			if (location != null) {
				origin = origin == null ? location.getCopy() : new Point(Math.min(origin.x, location.x), Math.min(origin.y, location.y));
			}
		}
		IMFGraphNodePresentation newPresentation = findPresentation(publicType);
		if (origin != null) {
			origin.translate(-MARGIN, -MARGIN);
			if (newPresentation != null && !newPresentation.getXAttributeName().isEmpty()) {
				setAttribute(newElem, newPresentation.getXAttributeName(), String.valueOf(Math.max(origin.x, 0)));
				setAttribute(newElem, newPresentation.getYAttributeName(), String.valueOf(Math.max(origin.y, 0)));
			}
		}
		Operations.addNode(newElem, parentNewElem, null, true, operations, targetRootElement);
		for (int i = 0; i < elems.size(); i++) {
			IMFElement elem = elems.get(i);
			IMFGraphNodePresentation presentation = getPresentation(elem);
			Operations.removeNode(elem, operations, targetRootElement);
			Operations.addNode(elem, newElem, null, true, operations, targetRootElement);
			Point location = locations.get(i);
			if (location != null && origin != null && !presentation.getXAttributeName().isEmpty()) {
				Operations.changeAttributeValue(elem, presentation.getXAttributeName(),
						String.valueOf(location.x - Math.max(origin.x, 0)), operations, targetRootElement);
				Operations.changeAttributeValue(elem, presentation.getYAttributeName(),
						String.valueOf(location.y - Math.max(origin.y, 0)), operations, targetRootElement);
			}
		}
		SurroundOperations fixes = new SurroundOperations();
		fixElements(new PasteOperationInfo(operations.getRedoOperations(), operations.getUndoOperations(), elems,
				Collections.<String, String>emptyMap()), fixes, targetRootElement);
		for (IMFOperation op : fixes.redoPasteOp) {
			op.execute();
			operations.addRedoOperation(op);
		}
		for (int i = fixes.undoPasteOp.size() - 1; i >= 0; i--) {
			operations.addUndoOperation(fixes.undoPasteOp.get(i));
		}
		operations.addAll(targetRootElement.getModelUpdater().update(true));
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
		select(newElem);
	}

	/** The node presentation of a shown element (from its edit part in the active diagram), or null. */
	private static IMFGraphNodePresentation getPresentation(IMFElement elem) {
		MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
		Object part = editor == null ? null : editor.getGraphicalViewer().getEditPartRegistry().get(elem);
		return part instanceof DefaultGraphicalNodeEditPart
				? ((DefaultGraphicalNodeEditPart) part).getNodeConfig().getPresentation() : null;
	}

	/** The node presentation of a type in the active diagram, or null. */
	private static IMFGraphNodePresentation findPresentation(Class<? extends IMFElement> type) {
		MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
		Object factory = editor == null ? null : editor.getGraphicalViewer().getEditPartFactory();
		IMFGraphNodeConfig config = factory instanceof MFGraphEditorEditPartFactory
				? ((MFGraphEditorEditPartFactory) factory).getNodeConfig(type) : null;
		return config == null ? null : config.getPresentation();
	}
}
