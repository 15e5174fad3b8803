/*
 * Combo-box cell editor for a condition's value, which behaves as free text or as a pick list
 * depending on the row's value type. For FREE rows the combo is editable and has no items, and its
 * text is both what is shown and what is read back. For other types the items are the labels of
 * the descriptor's available enum values, and the value read back is an item index.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.cyderex.bpm.ui.dialogs.condparams.ContentValue.Type;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

public final class ConditionValueComboBoxCellEditor extends AbstractConditionComboBoxCellEditor 
{
	public ConditionValueComboBoxCellEditor(TableViewer viewer, int choiceStyle) 
	{
		super(viewer, choiceStyle);
	}

	@Override
	protected boolean computeTypeable(com.cyderex.bpm.ui.dialogs.condparams.ContentValue.Type type) 
	{
		if(Type.FREE == type) return true;
		return false;
	}

	/**************************************************
	 * @see com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionComboBoxCellEditor#processValue(java.lang.Object)
	 */
	@Override
	protected Object processValue(Object value) 
	{
		// No type means the row had no condition model, so the combo box is left unchanged.
		if(getType() == null) return null;
		if(Type.FREE == getType()) {
			// The raw value must be a String here. The text is written directly, and null is
			// returned so that no item is selected.
			getComboBox().setText((String)value);
			return null;
		} else if(value instanceof List<?>) 
		{
			List<?> values = (List<?>) value;
			value = values.isEmpty() ? null : values.get(0);
			return value;
		} else {
			// Outside FREE, only list values are accepted.
			throw new RuntimeException("Invalid state");
		}
	}

	@Override
	protected Object doGetValue() 
	{
		// -1 marks a cell with no value type.
		if(getType() == null) return -1;
		if(Type.FREE == getType()) {
			return getComboBox().getText();
		}
		
		int item = -1;
		int index = 0;
		item = getComboBox().getSelectionIndex();
		if (item >= 0) 
		{
			return item;
		}
		// With nothing selected, the default label's position is used, e.g. items "x","y" with
		// default "y" give 1, and 0 if it is absent.
		for (String autoActionType : getComboBox().getItems()) 
		{
			if (autoActionType
					.equals(getDefaultEnumValue().label)) 
			{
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
		if(Type.FREE == parameterDescriptor.getValueType()) return availables;
		for (EnumValue eu : parameterDescriptor.getAvailableEnumValues()) 
		{
			availables.add(eu.label);
		}
		return availables;
	}
}
