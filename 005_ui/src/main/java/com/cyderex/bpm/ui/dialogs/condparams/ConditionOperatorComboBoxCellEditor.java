/*
 * Combo-box cell editor for choosing a condition operator: its items are the labels of the
 * descriptor's available operators, free typing is never allowed, and the value read back is an
 * item index.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.cyderex.bpm.core.ConditionOperator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

public final class ConditionOperatorComboBoxCellEditor extends AbstractConditionComboBoxCellEditor 
{
	public ConditionOperatorComboBoxCellEditor(TableViewer viewer, int choiceStyle) 
	{
		super(viewer, choiceStyle);
	}
	
	@Override
	protected boolean computeTypeable(com.cyderex.bpm.ui.dialogs.condparams.ContentValue.Type type) 
	{
		return false;
	}

	@Override
	protected Object processValue(Object value) 
	{
		// A list value is reduced to its first element, and an empty list gives null, so the combo
		// box is left as it was.
		if(value instanceof List<?>) 
		{
			List<?> values = (List<?>) value;
			value = values.isEmpty() ? null : values.get(0);
		}
		return value;
	}

	@Override
	protected Object doGetValue() 
	{
		int item = -1;
		int index = 0;
		// Returns the selected index. With nothing selected it returns the position of the default
		// enum value's label, e.g. items "a","b","c" with default label "b" give 1; if no label
		// matches, it returns 0.
		item = getComboBox().getSelectionIndex();
		if (item >= 0) 
		{
			return item;
		}
		for (String autoActionType : getComboBox().getItems()) 
		{
			if (autoActionType
					.equals(getDefaultEnumValue().label)) {
				return index;
			}
			index++;
		}
		return 0;
	}
	
	@Override
	protected List<String> computeAvailableItems(ParameterDescriptor parameterDescriptor) 
	{
		List<String> availables = new ArrayList<String>();
		for (ConditionOperator eu : parameterDescriptor
				.getAvailableConditionOperators()) 
		{
			availables.add(eu.label);
		}
		return availables;
	}
	
}
