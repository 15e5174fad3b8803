/*
 * Repairs an embedded subprocess after an update by adding whatever structural children it lacks:
 * an embedded process, which is created with its Parameters already inside; a Parameters element
 * for an existing embedded process that has none; and an AssociatedEvents element. Each add is
 * queued as a redo operation and paired with an undo that deletes the same new instance. The redo
 * side runs before the operations are returned, so the model is already changed and the caller
 * keeps the pair for undo.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IEmbeddedProcess;
import com.cyderex.bpm.model.IEmbeddedSubprocess;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.CreateMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class EmbeddedSubprocessPostUpdateStrategy extends
        AbstractBPMPostUpdateStrategy {

    public RedoUndoOperations getOperations(IMFElement elem,
            MFPostUpdater updater) {
        IMFElement rootElement = updater.getRootElement();
        RedoUndoOperations operations = new RedoUndoOperations();
        IEmbeddedSubprocess embSubprocess = (IEmbeddedSubprocess) elem;
        // make sure an embedded process exists
        IEmbeddedProcess embProcess = embSubprocess.getEmbeddedProcess();
        // A new embedded process already comes with Parameters, so the Parameters check only
        // covers an existing one.
        if (embProcess == null) {
            IMFElement missingChild = EmbeddedSubprocessClipboardHandler.createEmbeddedProcess();
            operations
                    .addRedoOperation(new AddChildMFOperation(missingChild,
                            elem, null, rootElement));
            operations.addUndoOperation(new DeleteMFOperation(missingChild,
                    rootElement));
        } else {
            if (embProcess.getParameters() == null) {
                IMFElement parameters = (IMFElement) new CreateMFOperation(
                        IParameters.class, updater.getRootElement().getModelId()).execute();
                operations.addRedoOperation(new AddChildMFOperation(parameters,
                        embProcess, null, updater.getRootElement()));
                operations.addUndoOperation(new DeleteMFOperation(parameters,
                        updater.getRootElement()));
            }
        }
        // Checked independently of the branch above, so at most two children are added in one
        // call.
        if (embSubprocess.getAssociatedEvents() == null) {
          IMFElement missingChild = EmbeddedSubprocessClipboardHandler.createAssociatedEvents();
          operations.addRedoOperation(new AddChildMFOperation(missingChild, elem, null, rootElement));
          operations.addUndoOperation(new DeleteMFOperation(missingChild, rootElement));
        }
        operations.executeRedoOperations();
        return operations;
    }
}
