/*
 * Holds the parameter chosen for one condition row and what is derived from it: label, image,
 * offered operators, value type and boolean choices. setParameter stores the parameter and display
 * data, then notifies listeners only if the instance changed. The listener registered in the
 * constructor recomputes value type and enum values, and in turn notifies content-type listeners
 * when either one differs. getParameter loads lazily through the overridable loadParameter, which
 * is how subclasses supply a preset parameter.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.ConditionOperator;
import com.cyderex.bpm.core.IParameterInfo;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Image;

public class ParameterDescriptor {
	
	private ContentValue.Type valueType = ContentValue.Type.FREE;
	public final IBPMElement bpmElement;
	private IParameterInfo parameter;
	private List<ConditionOperator> conditionOperatorList;
	private String label;
	private Image image;
	private List<EnumValue> booleanValues;
	private EnumValue defaultEnumValue;
 
	public ParameterDescriptor(IBPMElement bpmElement) {
		this.bpmElement = bpmElement;
		// Registered first, so it runs before any listener added later, and value type and enum
		// values are refreshed before those listeners see the change.
		addParameterChangeListener(new IParameterChangeListener() {
			public void parameterChanged(ParameterDescriptor parameterDescriptor,
					IParameterInfo newParameter) {
				try {
					Preconditions.checkState(ParameterDescriptor.this == parameterDescriptor);
					ContentValue.Type oldValueType = valueType;
					List<EnumValue> oldAvailableEnumValues = getAvailableEnumValues();
					// Reset to FREE before loading because both load methods require FREE and set
					// BOOLEAN themselves.
					valueType = ContentValue.Type.FREE;
					if(!loadCaseValues(newParameter)) {
						loadBooleanValues(newParameter);
					}
					// notification
					if(!ObjectUtils.equals(oldValueType, getValueType()) || !ObjectUtils.equals(oldAvailableEnumValues, getAvailableEnumValues())) {
						notifyContenValueTypeChanged();
					}
				}catch (Throwable e) {
					// Failures are logged rather than thrown, so setParameter still completes.
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
				}
				
			}
		});
	}
	
	/**
	 * Forces the lazy load in getParameter so the derived state is ready before the row is used.
	 */
	public final void start() {
		getParameter();
	}

	protected boolean loadCaseValues(IParameterInfo newParameter) {
		defaultEnumValue = null;
		if(newParameter == null) {
			return false;
		}
		Preconditions.checkState(valueType == ContentValue.Type.FREE);
		
		return false;
	}

	protected boolean loadBooleanValues(IParameterInfo newParameter) {
		booleanValues = null;
		// Set before the null check, so a null or non-boolean parameter leaves EMPTY as the
		// default, FREE as the type and no enum list.
		defaultEnumValue = EnumValue.EMPTY;
		if(newParameter == null) {
			return false;
		}
		Preconditions.checkState(valueType == ContentValue.Type.FREE);
		boolean isBooleanType = newParameter.isBooleanType();
		if(isBooleanType) {
			valueType = ContentValue.Type.BOOLEAN;
			defaultEnumValue = EnumValue.FALSE;
			booleanValues = EnumValue.DEFAULT_BOOLEAN_VALUES;
			return true;
		}
		return false;	
	}

	public final List<EnumValue> getAvailableEnumValues() {
		// Null unless the current parameter is boolean, in which case it is the shared
		// unmodifiable TRUE/FALSE list.
		return booleanValues;
	}
	 
	public final ContentValue.Type getValueType() {
		return valueType;
	}
	
	public final EnumValue getDefaultEnumValue() {
		return defaultEnumValue;
	}
	
	protected void loadParameter() {
		// Leaves the parameter null; because getParameter calls this whenever the parameter is
		// null, each such call repeats it.
		setParameter(null);
	}

	public void setParameter(IParameterInfo parameter) {
		IParameterInfo oldParameter = this.parameter;
		this.parameter = parameter;
		ProcessParametersLabelProvider labelProvider = new ProcessParametersLabelProvider();
		// set label
		this.label = labelProvider.getText(parameter);
		this.image = labelProvider.getImage(parameter);
		// set conditions
		if(this.parameter != null) {
			conditionOperatorList = this.parameter.getOperators();
		}
		else {
			conditionOperatorList = Collections.singletonList(ConditionOperator.DEFAULT_OP);
		}
		// Identity comparison: setting the same instance again refreshes label, image and
		// operators but fires no listener.
		if(oldParameter != parameter) {
			notifyParameterChanged(parameter);
		}
	}
	
	public final IParameterInfo getParameter() {
		if(this.parameter == null) {
			loadParameter();
		}
		return this.parameter;
	}
	
	public final String getLabel() {
		return StringUtils.defaultString(label);
	}
	 
	public final Image getImage() {
		return image;
	}
	 
	public List<ConditionOperator> getAvailableConditionOperators() {
		return conditionOperatorList;
	}

	public static interface IParameterChangeListener {
		public void parameterChanged(ParameterDescriptor parameterDescriptor, IParameterInfo newParameter);
	}

	private final List<IParameterChangeListener> parameterChangeListeners = new ArrayList<IParameterChangeListener>();
	
	public final void addParameterChangeListener(IParameterChangeListener listener) {
		if (parameterChangeListeners == null || listener == null || parameterChangeListeners.contains(listener))
			return;
		parameterChangeListeners.add(listener);
	}
	
	public final void removeParameterChangeListener(IParameterChangeListener listener) {
		if (parameterChangeListeners == null || listener == null
				|| !parameterChangeListeners.contains(listener))
			return;
		parameterChangeListeners.remove(listener);
	}
	
	private final void notifyParameterChanged(IParameterInfo newParameter) {
		// Iterates over a copy so listeners may add or remove listeners while being notified; each
		// failure is logged and the rest still run.
		for (IParameterChangeListener listener : new ArrayList<IParameterChangeListener>(parameterChangeListeners)) {
			try {
				listener.parameterChanged(this, newParameter);
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}

	public static interface IContenValueTypeChange {
		public void contenValueTypeChanged(ParameterDescriptor parameterDescriptor);
	}

	private final List<IContenValueTypeChange> contenValueTypeChange = new ArrayList<IContenValueTypeChange>();
	
	public final void addContenValueTypeChange(IContenValueTypeChange listener) {
		if (contenValueTypeChange == null || listener == null || contenValueTypeChange.contains(listener))
			return;
		contenValueTypeChange.add(listener);
	}
	
	public final void removeContenValueTypeChange(IContenValueTypeChange listener) {
		if (contenValueTypeChange == null || listener == null
				|| !contenValueTypeChange.contains(listener))
			return;
		contenValueTypeChange.remove(listener);
	}
	
	private final void notifyContenValueTypeChanged() {
		// Same copy-and-log pattern as notifyParameterChanged.
		for (IContenValueTypeChange listener : new ArrayList<IContenValueTypeChange>(contenValueTypeChange)) {
			try {
				listener.contenValueTypeChanged(this);
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
	
	 
}
