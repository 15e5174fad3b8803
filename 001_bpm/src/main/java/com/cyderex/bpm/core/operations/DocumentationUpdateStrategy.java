/*
 * Before a documentation entry is deleted, queues its project documentation parent for post-update
 * when that entry is the last one left.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class DocumentationUpdateStrategy extends AbstractBPMUpdateStrategy {
    @Override
    public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
        IMFElement parent = elem.getParentElement();
        // A detached entry has no parent to update, so nothing is queued.
        if (parent == null) {
            return;
        }
        // A size of 1 or less means this entry is the only one, so the parent will be left empty
        // after the delete.
        if (((IProjectDocumentation)parent).getDocumentationList().size()<=1) {
            updater.prepareToPostUpdate(parent, getClass(), debugInfo);
        }
    }

}
