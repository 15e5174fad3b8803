/*
 * Wraps the selected BPM elements in a new container element, in the manner of the shared surround
 * action. Selection filtering finds the topmost BPM elements and drops flow connectors. A parent
 * check makes sure all of them sit under one parent that the new element's clipboard handler
 * accepts. A copy of the elements taken through processCopyInfo is kept in a field and handed to
 * the BPMSurroundCommand. The command can only be built after processCopyInfo has stored a
 * non-empty copy.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.ui.commands.BPMSurroundCommand;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.CopyInfo;
import com.cyderex.commons.mf.ui.actions.MFSurroundWithElementAction;
import com.cyderex.commons.mf.ui.commands.MFSurroundCommand;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class BPMSurroundWithElementAction extends MFSurroundWithElementAction
{

    public BPMSurroundWithElementAction(IWorkbenchPart part, Class<? extends IMFElement> publicType, String namePrefix)
    {
        super(part, publicType, namePrefix, "bpm", "Surround with " + BPMElementLabelProvider.getGenericText(publicType));
    }
    
    protected BPMSurroundWithElementAction(IWorkbenchPart part, Class<? extends IMFElement> publicType, String namePrefix, String modelId, String cmdLabel)
    {
        super(part, publicType, namePrefix, modelId, cmdLabel);
    }

    /**
     * Returns null when the selection helper yields no list, and otherwise a set that may be
     * empty. Copying into a set merges duplicates before descendants are removed.
     */
    public static final Set<? extends IBPMElement> computeModelElements(ISelection selection)
    {
        List<IMFElement> modelElemList = SelectionHelper.getModelElements(selection, true);
        if(modelElemList == null)
            return null;
        Set<IBPMElement> res = new HashSet<IBPMElement>();
        Set<IMFElement> modelElems = new HashSet<IMFElement>(modelElemList);
        // Only the topmost selected elements stay, so a child is not wrapped twice when its
        // ancestor is also selected.
        SelectionHelper.removeDescendants(modelElems);
        for(IMFElement elem : modelElems)
            if(!(elem instanceof IFlowConnector) && (elem instanceof IBPMElement))
                res.add((IBPMElement)elem);
        return res;
    }

    @Override
    protected Set<? extends IMFElement> doComputeModelElements(ISelection selection) {
        return computeModelElements(selection);
    }

    /**
     * The selected set must not be empty, because iterator().next() throws on an empty set. The
     * clipboard handler of the first element, queried for the new element's type, decides which
     * public types may be moved into it.
     */
    @Override
    protected IMFElement computeParentNewElement(Set<? extends IMFElement> selectedElements, Class<? extends IMFElement> publicType) {
        IMFElement firstElem = selectedElements.iterator().next();
        AbstractMFClipboardHandler handler = (AbstractMFClipboardHandler) firstElem.getClipboardHandler(publicType);
        Set<Class<? extends IMFElement>> publicTypes = handler.getPublicTypes();
        IMFElement parentNewElem = null;
        // Returns null as soon as an element has no parent, has a different parent from the first
        // one, or has a type the handler does not list. For example, elements under one lane and
        // one under another give null, so the action cannot wrap them.
        for(IMFElement elem : selectedElements){
            IMFElement p = elem.getParentElement();
            if(p == null)
                return null;
            if(parentNewElem == null)
                parentNewElem = p;
            else if(p != parentNewElem)
                return null;

            if(!publicTypes.contains(elem.getPublicType()))
                return null; 
        }
        return parentNewElem;
    }

    @Override
    protected MFSurroundCommand createMFSurroundCommand(Class<? extends IMFElement> publicType, String label, String namePrefix, IMFRootElement targetRootElement, List<IMFElement> elems, IMFElement parentNewElem, String modelId) {
        // No command is built when the last processCopyInfo call found nothing to copy.
        if(clipboardElementSet == null)
            return null;
        return new BPMSurroundCommand(publicType, label, namePrefix, targetRootElement, clipboardElementSet, elems, parentNewElem, modelId);
    }
    
    /**
     * Holds the clipboard copy from the most recent processCopyInfo call. A later call replaces
     * it.
     */
    private ClipboardElementSet clipboardElementSet;

    @Override
    protected void processCopyInfo(CopyInfo copyInfo) {
        // Cleared first, so that a null or empty copy leaves no stale set from an earlier run.
        clipboardElementSet = null;
        if(copyInfo == null || copyInfo.clipboardElems.isEmpty())
            return;
        clipboardElementSet = new ClipboardElementSet(copyInfo.clipboardElems, copyInfo.oldCommonParent, copyInfo.datas, copyInfo.datas2, copyInfo.attrChanges, copyInfo.copyInfoContributor);
    }

}
