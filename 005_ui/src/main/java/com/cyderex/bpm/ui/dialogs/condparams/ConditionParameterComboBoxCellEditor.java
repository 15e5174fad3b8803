/*
 * Combo-box cell editor for choosing which parameter a condition uses. Its items are the names of
 * the parameters passed to the constructor, in list order, whatever descriptor the row has, and
 * typing is never allowed. The value set is the first element of a list, and the value read back
 * is an index into those names.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.collect.Lists;
import com.cyderex.bpm.core.IParameterInfo;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

public final class ConditionParameterComboBoxCellEditor extends
		AbstractConditionComboBoxCellEditor {

	/**
	 * The reference given to the constructor is kept and read on every computeAvailableItems call,
	 * so changes its owner makes to the list show up the next time a value is set.
	 */
	private final List<IParameterInfo> availableParameters;

	public ConditionParameterComboBoxCellEditor(TableViewer viewer,
			int choiceStyle, List<IParameterInfo> availableParameters) {
		super(viewer, choiceStyle);
		this.availableParameters = availableParameters;
	}

	@Override
	protected boolean computeTypeable(
			com.cyderex.bpm.ui.dialogs.condparams.ContentValue.Type type) {
		return false;
	}

	/**************************************************
	 * @see com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionComboBoxCellEditor#processValue(java.lang.Object)
	 */
	@Override
	protected Object processValue(Object value) {
		if (value instanceof List<?>) {
			List<?> values = (List<?>) value;
			value = values.isEmpty() ? null : values.get(0);
		}
		return value;
	}

	@Override
	protected Object doGetValue() {
		int item = -1;
		int index = 0;
		// Returns the selected index first. Otherwise it returns the index of the first name equal
		// to the default enum value's label, and 0 when none matches, which also points at the
		// first parameter.
		item = getComboBox().getSelectionIndex();
		if (item >= 0) {
			return item;
		}
		for (String autoActionType : getComboBox().getItems()) {
			if (autoActionType
					.equals(getDefaultEnumValue().label)) {
				return index;
			}
			index++;
		}
		return 0;
	}

	/**************************************************
	 * @see com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionComboBoxCellEditor#computeAvailableItems(com.cyderex.bpm.ui.dialogs.condparams.ParameterDescriptor)
	 */
	@Override
	protected List<String> computeAvailableItems(
			ParameterDescriptor parameterDescriptor) {
		List<String> result = Lists.newArrayList();
		for (IParameterInfo parameter : this.availableParameters) {
			result.add(parameter.getName());
		}
		return result;
	}
}
