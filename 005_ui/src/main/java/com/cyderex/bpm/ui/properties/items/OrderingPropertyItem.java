/*
 * Ordering item preset with BPMElementLabelProvider for display and the ordering dialog's help id;
 * subclasses such as the input/output variant choose which elements are offered.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.ui.properties.AbstractOrderingPropertyItem;

public class OrderingPropertyItem extends AbstractOrderingPropertyItem {

	public OrderingPropertyItem(String attr, String labels, String elemPath, int hSpan) {
		super(attr, labels, elemPath,
				hSpan, BPMElementLabelProvider.INSTANCE, false);
		setHelpId("com.cyderex.bpm.ui.OrderingDialog");
	}

}
