/*
 * Condition row for an expression that adds a condition operator and rebuilds its typed content
 * from strings parsed by ExpressionConditionModel; label and image come from its
 * ParameterDescriptor.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.ConditionOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public final class ExpressionConditionParameterModel extends ConditionParameterModel {
		
	private ConditionOperator conditionOperator;
	
	public ExpressionConditionParameterModel(AbstractConditionParameterSet.CreationData creationData) {
		super(creationData);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExpressionConditionParameterModel))
			return false;
		return super.equals(obj);
	}
	
	@Override
	public String getConditionLabel() {
		return getParameterDescriptor().getLabel();
	}
	
	@Override
	public Image getConditionImage() {
		return getParameterDescriptor().getImage();
	}
	
	public final void setConditionOperator(ConditionOperator conditionOperator) {
		if(conditionOperator == null) {
			// A null operator falls back to DEFAULT_OP, so after this call the field is never
			// null.
			conditionOperator = ConditionOperator.DEFAULT_OP;
		}
		this.conditionOperator = conditionOperator;
	}
	
	public final ConditionOperator getConditionOperator() {
		return conditionOperator;
	}
	
	@Override
	public void contenValueTypeChanged(ParameterDescriptor parameterDescriptor) {
		super.contenValueTypeChanged(parameterDescriptor);
		// When the parameter's value type or enum list changes, the old operator may not apply, so
		// it is reset to DEFAULT_OP.
		setConditionOperator(null);
	}
	
	@Override
	protected Value computeValue(AbstractConditionParameterSet.CreationData creationData) {
		final ExpressionConditionModel._CreationData data = (ExpressionConditionModel._CreationData) creationData;
		// search condition operator
		for (ConditionOperator condOp : creationData.parameterDescriptor.getAvailableConditionOperators()) {
			if(condOp.value.equals(data.op)) {
				setConditionOperator(condOp);
			}
		}
		// Throws NullPointerException when no available operator equals the parsed string and none
		// was set before.
		Preconditions.checkNotNull(getConditionOperator());
		ContentValue.Type pType = creationData.parameterDescriptor.getValueType();
		// compute values
		List<String> dataValues = data.getValues();
		if(pType == ContentValue.Type.FREE) {
			// Only the first string is used as free text; a blank new row gives one EnumValue with
			// empty value and label.
			String freeValue = dataValues.get(0);
			return new Value(pType, Collections.singletonList(EnumValue.createEnumFreeValue(freeValue)));
		} else {
			List<EnumValue> list = new ArrayList<EnumValue>();
			List<EnumValue> availableEnumValues = creationData.parameterDescriptor.getAvailableEnumValues();
			// Keeps the parsed order and drops strings that match no available value, so ["true",
			// "x"] on a boolean parameter yields only TRUE.
			for (String v : dataValues) {
				for (EnumValue availableEnumValue : availableEnumValues) {
					if(v.equals(availableEnumValue.value)) {
						list.add(availableEnumValue);
						break;
					}
				}
			}
			return new Value(pType, list);
		}
	}
	
}
