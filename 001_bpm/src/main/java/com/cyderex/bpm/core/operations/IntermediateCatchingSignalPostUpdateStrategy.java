/*
 * Builds the follow-up operations for an intermediate signal-catching element after an update. It
 * asks the base class for coordinate-deletion operations for the element within the updater's
 * root, executes them straight away and returns the batch.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class IntermediateCatchingSignalPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

  public RedoUndoOperations getOperations( IMFElement elem, MFPostUpdater updater) {
    RedoUndoOperations operations = new RedoUndoOperations();
    // The cast requires elem to be an IBPMElement; any other element type fails here with a
    // ClassCastException.
    RedoUndoOperations updateXYcoordinatesOperations = deleteXYcoordinatesOperations( (IBPMElement)elem, updater.getRootElement() );
    if(updateXYcoordinatesOperations!=null)
      operations.addAll( updateXYcoordinatesOperations );

    operations.executeRedoOperations();
    return operations;
  }

}
