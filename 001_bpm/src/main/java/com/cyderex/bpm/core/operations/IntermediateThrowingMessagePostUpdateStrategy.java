/*
 * Builds the follow-up operations for an intermediate message-throwing element after an update. It
 * asks the base class to check the element's coupling parameters within the updater's root,
 * executes any resulting operations immediately and returns the batch.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class IntermediateThrowingMessagePostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

  public RedoUndoOperations getOperations( IMFElement elem, MFPostUpdater updater) {
    RedoUndoOperations operations = new RedoUndoOperations();
    // The cast requires elem to be an IBPMElement; any other type fails here with a
    // ClassCastException.
    RedoUndoOperations updateSubprocessCouplingOperations = checkCouplingParameterOperations( (IBPMElement)elem, updater.getRootElement() );
    if(updateSubprocessCouplingOperations!=null)
      operations.addAll( updateSubprocessCouplingOperations );

    operations.executeRedoOperations();
    return operations;
  }

}
