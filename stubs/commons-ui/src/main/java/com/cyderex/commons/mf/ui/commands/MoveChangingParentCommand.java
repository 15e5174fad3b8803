// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;

/**
 * Moves elements under another parent of the same model, each to its location (written into the x and y
 * attributes of its node presentation), keeping their ids; the subclass may fix references
 * ({@link #fixElements}). Undo and redo replay the operations.
 */
public class MoveChangingParentCommand extends AbstractMFCommand {
	/** One element to move and its location in the new parent. */
	public static class Info {
		public final IMFElement element;
		public final Point location;

		public Info(IMFElement element, Point location) {
			this.element = element;
			this.location = location;
		}
	}

	protected final List<Info> infoList;
	protected final IMFElement newParent;
	protected final IMFRootElement rootElem;

	public MoveChangingParentCommand(List<Info> infoList, IMFElement newParent) {
		super(newParent);
		this.infoList = infoList;
		this.newParent = newParent;
		this.rootElem = newParent.getRootElement();
		setLabel("Move");
	}

	@Override
	public boolean canExecute() {
		if (rootElem == null || infoList.isEmpty()) {
			return false;
		}
		for (Info info : infoList) {
			for (IMFElement p = newParent; p != null; p = p.getParentElement()) {
				if (p == info.element) {
					return false;
				}
			}
			if (info.element.getRootElement() != rootElem) {
				return false;
			}
		}
		return true;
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
	protected void fixElements(PasteOperationInfo pasteOpInfo, MFSurroundCommand.SurroundOperations surroundOperations,
			IMFRootElement targetRootElement) {
	}

	@Override
	public void execute() {
		List<IMFElement> elems = new ArrayList<IMFElement>();
		for (Info info : infoList) {
			elems.add(info.element);
		}
		executionStarted(elems);
		try {
			subExecutionStarted(elems);
			try {
				for (Info info : infoList) {
					IMFGraphNodePresentation presentation = getPresentation(info.element);
					Operations.removeNode(info.element, operations, rootElem);
					Operations.addNode(info.element, newParent, null, true, operations, rootElem);
					if (presentation != null && !presentation.getXAttributeName().isEmpty()) {
						Operations.changeAttributeValue(info.element, presentation.getXAttributeName(),
								String.valueOf(info.location.x), operations, rootElem);
						Operations.changeAttributeValue(info.element, presentation.getYAttributeName(),
								String.valueOf(info.location.y), operations, rootElem);
					}
				}
				MFSurroundCommand.SurroundOperations fixes = new MFSurroundCommand.SurroundOperations();
				fixElements(new PasteOperationInfo(operations.getRedoOperations(), operations.getUndoOperations(),
						elems, Collections.<String, String>emptyMap()), fixes, rootElem);
				for (IMFOperation op : fixes.redoPasteOp) {
					op.execute();
					operations.addRedoOperation(op);
				}
				for (int i = fixes.undoPasteOp.size() - 1; i >= 0; i--) {
					operations.addUndoOperation(fixes.undoPasteOp.get(i));
				}
				operations.addAll(rootElem.getModelUpdater().update(true));
			} finally {
				subExecutionFinished();
			}
		} finally {
			executionFinished();
		}
		endOperationSession();
	}

	private static IMFGraphNodePresentation getPresentation(IMFElement elem) {
		MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
		Object part = editor == null ? null : editor.getGraphicalViewer().getEditPartRegistry().get(elem);
		return part instanceof DefaultGraphicalNodeEditPart
				? ((DefaultGraphicalNodeEditPart) part).getNodeConfig().getPresentation() : null;
	}
}
