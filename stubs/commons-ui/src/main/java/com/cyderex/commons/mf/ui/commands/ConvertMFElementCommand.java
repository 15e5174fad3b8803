// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IMFOperation;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Replaces an element by its conversion to another type: the new element takes the old one's place under the
 * same parent, with its children that fit; the connections the new type does not allow are deleted, then what
 * the subclass adds ({@link #addAdjustingOperation}) and the update strategies. Undo and redo replay the operations.
 */
public class ConvertMFElementCommand extends AbstractMFCommand {
	/** Changes to references outside the converted element: to redo in order, and to undo. */
	public static class Operations {
		public final List<IMFOperation> redoAdjustExtIdRefOp = new ArrayList<IMFOperation>();
		public final List<IMFOperation> undoAdjustExtIdRefOp = new ArrayList<IMFOperation>();
	}

	protected final MFElementConverterContext ctx;
	protected final IMFElement newElement;

	public ConvertMFElementCommand(MFElementConverterContext ctx, IMFElement newElement) {
		super(ctx.oldElement);
		this.ctx = ctx;
		this.newElement = newElement;
		setLabel("Convert");
	}

	@Override
	public boolean canExecute() {
		return ctx.getRootElement() != null && ctx.oldElement.getParentElement() != null;
	}

	/** Adds the changes of references the conversion implies outside the element. */
	protected void addAdjustingOperation(Operations operations) {
	}

	@Override
	public void execute() {
		IMFRootElement root = ctx.getRootElement();
		IMFElement oldElement = ctx.oldElement;
		IMFElement parent = oldElement.getParentElement();
		IMFElement next = nextSibling(oldElement);
		List<IMFElement> children = MFElementConverter.getKeptChildren(ctx);
		com.cyderex.commons.mf.operations.Operations.removeNode(oldElement, operations, root);
		for (IMFElement child : children) {
			com.cyderex.commons.mf.operations.Operations.removeNode(child, operations, null);
			com.cyderex.commons.mf.operations.Operations.addNode(child, newElement, null, false, operations, null);
		}
		com.cyderex.commons.mf.operations.Operations.addNode(newElement, parent, next, true, operations, root);
		if (ctx.connectionsRetriever != null) {
			com.cyderex.commons.mf.operations.Operations.removeNodes(
					ctx.connectionsRetriever.getInvalidConnections(newElement, oldElement), operations, root);
		}
		Operations adjusting = new Operations();
		addAdjustingOperation(adjusting);
		for (IMFOperation op : adjusting.redoAdjustExtIdRefOp) {
			op.execute();
			operations.addRedoOperation(op);
		}
		for (IMFOperation op : adjusting.undoAdjustExtIdRefOp) {
			operations.addUndoOperation(op);
		}
		operations.addAll(root.getModelUpdater().update(true));
		endOperationSession();
		select(newElement);
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
		endOperationSession();
		select(ctx.oldElement);
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
		select(newElement);
	}

	private static IMFElement nextSibling(IMFElement elem) {
		Element e = elem.getDOMElement();
		@SuppressWarnings("unchecked")
		List<Element> siblings = e.getParent().elements();
		for (int i = siblings.indexOf(e) + 1; i < siblings.size(); i++) {
			IMFElement sibling = MFRegistry.getModelFactory(elem.getModelId()).bind(siblings.get(i));
			if (sibling != null) {
				return sibling;
			}
		}
		return null;
	}
}
