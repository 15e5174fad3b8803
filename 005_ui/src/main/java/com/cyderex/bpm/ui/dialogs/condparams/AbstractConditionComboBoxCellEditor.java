/*
 * Base combo-box cell editor for condition table cells, which rebuilds its settings from the row's
 * condition model each time a value is set. doSetValue unwraps a ConditionComboBoxCellEditorValue.
 * It then refreshes the value type, default enum value, editability and item list from that
 * model's parameter descriptor, and lets the subclass turn the raw value into what the combo box
 * shows. activate later applies the editability and drop-down behaviour computed in that step, so
 * a value must be set before activation for the settings to match the row.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.commons.mf.ui.editors.MFComboBoxCellEditor;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.viewers.TableViewer;

public abstract class AbstractConditionComboBoxCellEditor extends MFComboBoxCellEditor {
	/**
	 * Pairs the raw cell value with the condition model whose descriptor decides the item list and
	 * the value type.
	 */
	public static final class ConditionComboBoxCellEditorValue {
		public final Object value;
		public final ConditionParameterModel conditionParameterModel;

		public ConditionComboBoxCellEditorValue(Object value, ConditionParameterModel conditionParameterModel) {
			super();
			this.value = value;
			this.conditionParameterModel = conditionParameterModel;
		}
	}

	private ContentValue.Type type;
	private EnumValue defaultEnumValue;
	private boolean typeable;

	public AbstractConditionComboBoxCellEditor(TableViewer viewer, int choiceStyle) {
		super(viewer.getTable(), ArrayUtils.EMPTY_STRING_ARRAY, choiceStyle, true);
	}
	
	@Override
	protected final void doSetValue(Object value) {
		if(value == null) return;
		// Any other value type fails with IllegalStateException. Settings are refreshed before
		// processValue so that subclasses read the new row's type and default through the getters.
		Preconditions.checkState(value instanceof ConditionComboBoxCellEditorValue, "value=" + value);
		ConditionParameterModel cpm = ((ConditionComboBoxCellEditorValue) value).conditionParameterModel;
		updateSettings(cpm);
		value = processValue(((ConditionComboBoxCellEditorValue) value).value);
		// A null from processValue leaves the combo box selection untouched.
		if(value == null) return;
		super.doSetValue(value);
	}

	/**
	 * @param value - the raw value carried by the cell editor value
	 * @return - the value passed to the combo box, or null to skip it
	 */
	protected abstract Object processValue(Object value);

	protected final boolean isTypeable() {
		return typeable;
	}

	protected final EnumValue getDefaultEnumValue() {
		return defaultEnumValue;
	}

	protected final ContentValue.Type getType() {
		return type;
	}

	@Override
	public final void activate() {
		getComboBox().setEditable(typeable);
		// The drop-down opens automatically only when there are items, so an empty list, for
		// example for a free-text value, shows none.
		setAutomaticShowDropDown(getComboBox().getItems().length > 0);
		super.activate();
	}

	private void updateSettings(ConditionParameterModel cpm) {
		// Fields are cleared first so that a null model keeps no settings from a previous row and
		// ends up with an empty item list.
		type = null;
		defaultEnumValue = null;
		typeable = false;
		if(cpm == null) {
			setItems(ArrayUtils.EMPTY_STRING_ARRAY);
			return;
		}
		ParameterDescriptor pd = cpm.getParameterDescriptor();
		type = pd.getValueType();
		defaultEnumValue = pd.getDefaultEnumValue();
		typeable = computeTypeable(type);
		List<String> availables = computeAvailableItems(pd);
		setItems(availables.toArray(ArrayUtils.EMPTY_STRING_ARRAY));
	}

	protected abstract boolean computeTypeable(ContentValue.Type type);

	protected abstract List<String> computeAvailableItems(ParameterDescriptor parameterDescriptor);

}
