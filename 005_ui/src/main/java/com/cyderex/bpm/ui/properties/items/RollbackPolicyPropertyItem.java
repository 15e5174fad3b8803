/*
 * A combo row for an element's rollback policy attribute, offering the RollbackPolicy values and
 * labels. When the element has no value of its own, the combo shows the value inherited from its
 * ancestors, under RollbackPolicy.INHERITED_LABEL.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.RollbackPolicy;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;

import java.util.List;

public final class RollbackPolicyPropertyItem extends ComboPropertyItem {
    
	public RollbackPolicyPropertyItem(int externalEditorsCount) {
		super(AbstractBPMClipboardHandler.ROLLBACK_POLICY_PROPERTY.getAttributeName(), "Policy", externalEditorsCount, false);
	}

	@Override
	protected void notifyCreated() {
		// Fills the combo once the control exists.
		setItems(RollbackPolicy.VALUES, RollbackPolicy.LABELS, "", "", "");
	}

	@Override
    public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		// The search starts at the parent, so the element's own value is not taken as its
		// inherited one; it falls back to "" when no ancestor sets the attribute.
		String rollbackPolicy = BPMHelper.getInheritedAttributeValue(model.getParentElement(), AbstractBPMClipboardHandler.ROLLBACK_POLICY_PROPERTY.getAttributeName(), "");
        setText(model.valueOf('@' + AbstractBPMClipboardHandler.ROLLBACK_POLICY_PROPERTY.getAttributeName()), 
        		rollbackPolicy, 
        		RollbackPolicy.INHERITED_LABEL);
        // The combo is enabled on every refresh, whatever the selection.
        setEnabled(true);
    }
}
