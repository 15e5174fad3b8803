/*
 * Labels editor inputs in the properties view by delegating to the shared BPMElementLabelProvider,
 * and accepts only IBPMElement instances as valid inputs.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.ui.properties.AbstractEditorPropertyLabelProvider;

public class BPMProjectEditorPropertyLabelProvider extends
        AbstractEditorPropertyLabelProvider {

    public BPMProjectEditorPropertyLabelProvider() {
        super(BPMElementLabelProvider.INSTANCE);
    }

    @Override
    protected final boolean isValid(Object element) {
        return element instanceof IBPMElement;
    }

}
