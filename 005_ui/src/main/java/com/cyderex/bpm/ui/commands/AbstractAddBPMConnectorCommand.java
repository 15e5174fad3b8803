/*
 * Creates a connector element from a source model element to a target and records how to undo and
 * redo it. canStart stores the source model that canComplete and execute later read, so canStart
 * must run first; execute re-runs both checks itself. Subclasses decide where a connector may
 * start and end and whether it opens in direct edit, and they may add attributes through
 * fillNewElement. The connector's add and delete, plus any follow-up changes from the model
 * updater, are kept in two operation lists that undo and redo replay.
 */
package com.cyderex.bpm.ui.commands;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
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
import com.cyderex.commons.mf.ui.commands.ConnectionCommand;

import java.util.List;

public abstract class AbstractAddBPMConnectorCommand extends ConnectionCommand {

	/**
	 * Set by execute and selected again by redo.
	 */
	private IMFElement newConnector;
	private IMFElement sourceModel;
	/**
	 * The undo list holds the updater's undo operations first and the connector delete last; the
	 * redo list holds the add first.
	 */
	private final List<IMFOperation> undoOperations = Lists.newArrayList();
	private final List<IMFOperation> redoOperations = Lists.newArrayList();

	private final Class<? extends IMFElement> publicType;
	private final String elementLabel;
	
	public AbstractAddBPMConnectorCommand(Class<? extends IMFElement> publicType, String modelId) {
		super(modelId);
		this.publicType = publicType;
		Preconditions.checkNotNull(this.publicType);
		
		this.elementLabel = BPMElementLabelProvider.getGenericText(this.publicType);
	}

	protected final IMFElement getTargetModel(){
		return super.getTargetModel();
	}
	
	@Override
	public final boolean canStart() {
		// Cached because canComplete and execute read this field rather than asking for the source
		// again.
		sourceModel = getSourceModel();
		return computeCanStart(sourceModel);
	}
	
	protected abstract boolean computeCanStart(IMFElement source);
	
	@Override
	public final boolean canComplete() {
		return computeCanComplete(sourceModel, getTargetModel());
	}
		
	protected abstract boolean computeCanComplete(IMFElement source, IMFElement target);
	
	public final IMFElement createConnectorElement(IMFElement parent, IMFElement targetModel, IMFRootElement rootElement) {
		this.setRootElement(rootElement);
		
		IMFElement newConnector = createElement(this.publicType, getModelId());
    	// The id is the first free id under the parent's id for this type, and the name is the
    	// label plus the id index; for example, label "Flow" and index 3 give "Flow 3".
    	IMFIdProvider.FirstFreeId firstFreeId = parent.getRootElement().getIdProvider().getFirstFreeId(parent.valueOf("@id"), publicType, null, true);
    	setAttribute(newConnector, "id", firstFreeId.idValue);
    	setAttribute(newConnector, "name", (this.elementLabel + " " + firstFreeId.idIndex).trim());
    	setAttribute(newConnector, "to", targetModel.valueOf("@id"));
		// Set last, once the other attributes are in place.
		setAttribute(newConnector, "uuid", MFElementHelper.computeUUID(newConnector));
		
		fillNewElement(newConnector);
		
		return newConnector;
	}
	
	protected void fillNewElement(IMFElement newConnector){

	}
	
	public final void execute() {
		if (!canStart())
			return;
		if (!canComplete())
			return;
		// Taken before any change and handed to the updater together with the new connector.
		MFUpdater.MFUpdaterDebugInfo dbg = MFUpdater.MFUpdaterDebugInfo.get();
		this.newConnector = this.createConnectorElement(sourceModel, getTargetModel(), sourceModel.getRootElement());
		IMFOperation addConnectorOp = new AddChildMFOperation(this.newConnector, sourceModel, null, getRootElement());
		addConnectorOp.execute();
		redoOperations.add(addConnectorOp);
		
		IMFOperation removeConnectorOp = new DeleteMFOperation(this.newConnector, getRootElement());
		undoOperations.add(removeConnectorOp);
		
		MFUpdater updater = getSourceModel().getRootElement().getModelUpdater();
		updater.added(this.newConnector, getClass(), dbg);
		
		RedoUndoOperations undoRedoOperations = updater.update(true);
		redoOperations.addAll(undoRedoOperations.getRedoOperations());
		// Index 0 puts the updater's undo operations ahead of the delete, the reverse of redo,
		// where the add comes before the updater's redo operations.
		undoOperations.addAll(0, undoRedoOperations.getUndoOperations());
		setLabel("Add " + this.elementLabel);
		
		if (this.isEnableDirectEdit(this.newConnector)){
			this.directEdit(this.newConnector);
		}else{
			this.select(this.newConnector);
		}
	}
	
	protected abstract boolean isEnableDirectEdit(IMFElement newConnector);

	public final void undo() {
		executeOperations(undoOperations);
		endOperationSession();
		// Undo selects the source because the connector is gone; redo selects the connector again.
		select(sourceModel);
	}

	public final void redo() {
		executeOperations(redoOperations);
		endOperationSession();
		select(newConnector);
	}
}
