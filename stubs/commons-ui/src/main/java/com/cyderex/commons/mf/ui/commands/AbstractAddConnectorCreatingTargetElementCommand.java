// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;

/**
 * Adds a connector from the source element: to the target element, or, with a creation helper, to a new
 * element the helper creates in the target (container) element. Undo and redo replay the operations.
 */
public abstract class AbstractAddConnectorCreatingTargetElementCommand extends ConnectionCommand {
	private final Class<? extends IMFElement> publicType;
	private final String elementLabel;
	private IMFCreationCommandHelper creationCommandHelper;
	private IMFElement newTarget;
	private IMFElement newConnector;

	public AbstractAddConnectorCreatingTargetElementCommand(Class<? extends IMFElement> publicType,
			String elementLabel, String modelId) {
		super(modelId);
		this.publicType = publicType;
		this.elementLabel = elementLabel;
	}

	public Class<? extends IMFElement> getPublicType() {
		return publicType;
	}

	public String getElementLabel() {
		return elementLabel;
	}

	public void setCreationCommandHelper(IMFCreationCommandHelper creationCommandHelper) {
		this.creationCommandHelper = creationCommandHelper;
	}

	public IMFCreationCommandHelper getCreationCommandHelper() {
		return creationCommandHelper;
	}

	/** The element the connector goes to: the new element once created, else the element clicked. */
	@Override
	public IMFElement getTargetModel() {
		return newTarget != null ? newTarget : super.getTargetModel();
	}

	/** The new connector (detached), going from the parent to {@link #getTargetModel()}. */
	public abstract IMFElement createConnectorElement(IMFElement parent, IMFRootElement rootElement);

	protected abstract boolean computeCanComplete(IMFElement sourceModel, IMFElement targetModel);

	@Override
	public boolean canStart() {
		return getSourceModel() != null;
	}

	@Override
	public boolean canComplete() {
		return getSourceModel() != null && getTargetModel() != null
				&& computeCanComplete(getSourceModel(), getTargetModel());
	}

	@Override
	public void execute() {
		IMFElement source = getSourceModel();
		IMFRootElement rootElement = source.getRootElement();
		setRootElement(rootElement);
		if (creationCommandHelper != null) {
			newTarget = creationCommandHelper.executeCreation(super.getTargetModel(), null, null, operations);
		}
		newConnector = createConnectorElement(source, rootElement);
		Operations.addNode(newConnector, source, null, true, operations, rootElement);
		MFUpdater updater = rootElement.getModelUpdater();
		operations.addAll(updater.update(true));
		setLabel("Add " + elementLabel);
		endOperationSession();
		if (newTarget != null) {
			directEdit(newTarget);
		} else {
			select(newConnector);
		}
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
		endOperationSession();
		select(getSourceModel());
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
		select(newConnector);
	}
}
