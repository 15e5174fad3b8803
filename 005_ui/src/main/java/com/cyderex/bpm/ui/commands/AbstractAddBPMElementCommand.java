/*
 * Creates one new model element of a fixed type under a parent, optionally placed before a
 * sibling, and records redo and undo operations for it. executeCreation resolves the parent,
 * asking computeParent from the selection when none is given. It then builds the element with id,
 * name and uuid, adds it, updates an ordering attribute on the parent and appends whatever
 * executePostUpdate returns. Subclasses adjust the parent, the element reselected on undo, extra
 * attributes and post-update work through overridable hooks. execute runs this for the command
 * itself, while executeCreation can also be called with an outside parent and operation set.
 */
package com.cyderex.bpm.ui.commands;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;
import com.cyderex.commons.mf.ui.commands.IMFCreationCommandHelper;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractAddBPMElementCommand extends SelectionCommand implements IMFCreationCommandHelper {

	private final Class<? extends IMFElement> publicType;
	private final String elementLabel;
	/**
	 * Shared by execute, undo and redo; execute passes it to executeCreation to be filled.
	 */
	private final RedoUndoOperations operations = new RedoUndoOperations();
	private IMFElement parent;
	private IMFElement selectedElement;
	private IMFElement newElement;
	private IMFElement nextSibling;
	private String orderAttrName;

	public AbstractAddBPMElementCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(modelId);
		
		this.publicType = publicType;
		Preconditions.checkNotNull(this.publicType);
		
		this.elementLabel = BPMElementLabelProvider.getGenericText(this.publicType);
	}
	
	/**
	 * A null attribute name becomes an empty string, which executeCreation treats as no
	 * reordering.
	 */
	public final void setNextSibling(IMFElement nextSibling, String orderAttrName) {
		this.nextSibling = nextSibling;
		this.orderAttrName = StringUtils.defaultString(orderAttrName);
	}

	/**
	 * The default rejects every target, and subclasses widen it.
	 */
	public boolean canAddTo(IMFElement targetModel) {
		return false;
	}
	
	public final IMFElement createElement(IMFElement parent, IMFRootElement rootElement) {
		// A root element that is already set is kept; only a missing one is taken from the
		// argument.
		if (getRootElement() == null) {
			setRootElement(rootElement);
		}

		IMFElement newElement = createElement(this.publicType, getModelId());
		IMFIdProvider.FirstFreeId firstFreeId = rootElement.getIdProvider().getFirstFreeId(MFElementHelper.getParentId(parent), publicType, null, true);
		// If no free id is found, the element gets no id, name or uuid.
		String newId = (firstFreeId != null ? firstFreeId.idValue : null);
		if (newId != null) {
			setAttribute(newElement, "id", newId);
			setAttribute(newElement, "name", (this.elementLabel + " " + firstFreeId.idIndex).trim());
			// Text annotations, groups and scenarios get an id and a name but no uuid.
			if (!(newElement instanceof ITextAnnotation) && !(newElement instanceof IGroup) && !(newElement instanceof IScenario)) {
				setAttribute(newElement, "uuid", MFElementHelper.computeUUID(newElement));
			}
		}
			
		fillNewElement(newElement, parent);
		return newElement;
	}
	
	protected IMFElement computeParent(){
		// Only a selection of exactly one element yields a parent; no selection or several
		// elements give null.
		if (getSelection() != null && getSelection().size() == 1)
			return getSingleSelectedModel();
		else
			return null;
	}
	
	/**
	 * Returning null makes executeCreation fall back to the parent as the element selected on
	 * undo.
	 */
	protected IMFElement computeSelectedElement(){
		return null;
	}
	
	protected IMFElement computeParentForExecution(IMFElement parent){
		return parent;
	}
	
	public final void execute() {
        // The stored parent is passed as it is; when it is null, executeCreation resolves the
        // parent from the selection.
        this.newElement = this.executeCreation(this.parent, this.nextSibling, this.orderAttrName, this.operations);
        // When nothing was recorded, there is no session end, no label and no direct edit.
        if (this.operations == null || this.operations.isEmpty()) 
        	return;

        endOperationSession();
        setLabel("Add " + this.elementLabel);
        directEdit(this.newElement);
	}
	
	public final IMFElement executeCreation(IMFElement parent, IMFElement nextSibling, String orderAttrName, RedoUndoOperations operations) {
		MFUpdater.MFUpdaterDebugInfo dbg = MFUpdater.MFUpdaterDebugInfo.get();
		this.selectedElement = computeSelectedElement();
		// A parent must result from here on, because a null one fails at getRootElement below.
		if (parent == null) {
			parent = computeParent();
		}
		parent = computeParentForExecution(parent);
		if(this.selectedElement == null) {
			this.selectedElement = parent;
		}

		IMFRootElement rootElem = parent.getRootElement();
		this.setRootElement(rootElem);
		// The root element's own root is used by createElement for the id lookup, and as the root
		// if none is set yet.
		IMFElement newElement = createElement(parent, rootElem.getRootElement());
		String newElementId = newElement.valueOf("@id");

		IMFOperation addOp = new AddChildMFOperation(newElement, parent, nextSibling, rootElem);
		addOp.execute();

		IMFOperation delOp = new DeleteMFOperation(newElement, rootElem);
		operations.addRedoOperation(addOp);
		operations.addUndoOperation(delOp);

		if (nextSibling != null && !StringUtils.isBlank(orderAttrName)) {
			// insert the new id right before the next sibling's id in the ordering attribute
			String oldOrderAttrValue = parent.valueOf('@' + orderAttrName);
            String nextSiblingId = nextSibling.valueOf("@id");
            List<String> newValues = new ArrayList<String>();
            // For example, order "a b c" with next sibling "b" and new id "n" gives "a n b c". If
            // the sibling id is absent, the new id is not added at all.
            for (String s : StringUtils.split(oldOrderAttrValue)) {
                if (nextSiblingId.equals(s)) {
                    newValues.add(newElementId);
                }
                newValues.add(s);
			}
            String newOrderAttrValue = StringUtils.join(newValues, ' ');
			// An unchanged value records no operation; the paired undo operation restores the old
			// value.
			if (!newOrderAttrValue.equals(oldOrderAttrValue)) {
				IMFOperation changeOrderingOp = new SetAttributeMFOperation(parent, orderAttrName, newOrderAttrValue, rootElem);
				changeOrderingOp.execute();
				IMFOperation changeOrderingUndoOp = new SetAttributeMFOperation(parent, orderAttrName, oldOrderAttrValue, rootElem);
				operations.addRedoOperation(changeOrderingOp);
				operations.addUndoOperation(changeOrderingUndoOp);
			}
		}

		// Post-update operations are appended after the add and the reorder.
		RedoUndoOperations postOperations = executePostUpdate(newElement, parent, dbg);
		operations.addAll(postOperations);
		return newElement;
	}

	protected RedoUndoOperations executePostUpdate(IMFElement newElement, IMFElement parent, MFUpdater.MFUpdaterDebugInfo dbg){
		return null;
	}
	
	protected void fillNewElement(IMFElement newElement, IMFElement parent){

	}
	
	public final void undo() {
		if (null != operations && !operations.isEmpty()) {
			operations.executeUndoOperations();
		}

		endOperationSession();
		// Undo reselects the element chosen at creation, which is the parent by default.
		select(selectedElement);
	}

	public final void redo() {
		if (null != operations && !operations.isEmpty()) {
			operations.executeRedoOperations();
		}

		endOperationSession();
		select(newElement);
	}

}
