/*
 * Compares IExpression elements through the static comparator base and adds one text property
 * labelled "Expression:" to the inherited property descriptors.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IExpression;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;

import java.util.List;

public final class ExpressionComparator extends MFStaticComparator {

  public ExpressionComparator(IMFCompareManager compareManager) {
    super(IExpression.class, compareManager);
  }

	/**
	 * Always reports true, so callers asking for property descriptors get the list built below.
	 */
	public boolean hasPropertyDescriptors() {
		return true;
	}
	
	@Override
	public final List<IPropertyDescriptor> getPropertyDescriptors() {
		// The superclass list is extended in place and must be modifiable; the text descriptor is
		// appended after the inherited entries.
		List<IPropertyDescriptor> propList = super.getPropertyDescriptors();
		propList.add(getCompareManager().getPropertyDescriptorFactory().createTextDescriptor(
				".", "Expression:", true));
		return propList;
	}

}
