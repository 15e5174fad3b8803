/*
 * Combo for an element's leavePolicy that shows its own value next to the value inherited through
 * its parent.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.LeavePolicy;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.ILeavePolicyHolder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;

import java.util.List;

public final class LeavePolicyPropertyItem extends ComboPropertyItem {
	
	public LeavePolicyPropertyItem(int hSpan) {
		super("leavePolicy", 
				AbstractBPMClipboardHandler.LEAVE_POLICY_PROPERTY.getLabel(), 
				hSpan, false);
	}
	
	@Override
	protected void notifyCreated() {
		// Fills the combo from LeavePolicy's values and labels once the control is created.
		setItems(LeavePolicy.VALUES, LeavePolicy.LABELS, "", "", "");
	}
	
	@Override
	public void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, Object currentEditionValue) {
		// The model must implement ILeavePolicyHolder or the cast fails; the inherited value
		// defaults to "" when none is found.
		ILeavePolicyHolder holder = (ILeavePolicyHolder)model;
		String policy = BPMHelper.getInheritedAttributeValue(holder.getParentElement(), "leavePolicy", "");
		setText(holder.valueOf("@leavePolicy"), policy,
				LeavePolicy.INHERITED_LABEL);
	}
}
