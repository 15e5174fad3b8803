/*
 * Adds the pool's parameters element as the single extra child of the BPM project root in the
 * editor tree, or returns null when the root has no pool or the pool has no parameters.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.viewers.TreeNodeWrapper;

import java.util.List;

/**
 * Provider of extra children of the {@link BPMProjectEditor}'s root element.
 */
public class BPMProjectExtraChildrenProvider implements TreeNodeWrapper.IExtraChildrenProvider {

    public List<IMFElement> getExtraChildren(IMFElement graphEditorInputElement,
            MFGraphEditor graphEditor) {
		// The cast assumes the input element is an IBPMProject; any other element throws
		// ClassCastException.
		IBPMProject rootElement = (IBPMProject) graphEditorInputElement;
		IPool pool = rootElement.getPool();
        IParameters parameters = pool!=null ? pool.getParameters() : null;
        if(parameters!=null){
            List<IMFElement> children = Lists.newArrayList();
            children.add(parameters);
            return children;
        }else{
            // Null, not an empty list, when there is nothing to add.
            return null;
        }
    }

}
