/*
 * Base model for one condition row. It owns the row's ContentValue, keeps a snapshot of its first
 * value to tell whether the row was edited, and passes changes on to its own listeners. The
 * constructor wires three sources together: parameter changes on the descriptor, content changes
 * on the ContentValue, and value-type changes that reset the content to the descriptor's default.
 * Subclasses supply the first value through computeValue, plus the label and image shown for the
 * row. Identity rests on the id from CreationData together with the current content.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.IParameterInfo;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Image;

public abstract class ConditionParameterModel implements ParameterDescriptor.IContenValueTypeChange {

	public interface IConditionParameterModelListener {
		void conditionParameterModelChanged(
				ConditionParameterModel conditionParameterModel, Object arg);
	}

	private final ParameterDescriptor parameterDescriptor;

	public final String id;
	
	private final ContentValue contentValue;
	
	// it is thought only to understand  if the condition is changed
	private final ContentValue initialContentValue;

	public ConditionParameterModel(
			AbstractConditionParameterSet.CreationData creationData) {
		super();
		// A null id becomes an empty string, so hashCode and equals never see null.
		this.id = StringUtils.defaultString(creationData.id);
		this.parameterDescriptor = creationData.parameterDescriptor;
		this.parameterDescriptor
				.addParameterChangeListener(new ParameterDescriptor.IParameterChangeListener() {
					@Override
					public void parameterChanged(
							ParameterDescriptor parameterDescriptor,
							IParameterInfo newParameter) {
						// Parameter changes are forwarded with the descriptor itself as the
						// argument.
						notifyConditionParameterModelChanged(
								parameterDescriptor);
					}
				});
		this.contentValue = new ContentValue(this);
		this.contentValue.addContentValueListener(new ContentValue.IContentValueListener() {
			@Override
			public void contentValueChanged(Object arg) {
				// ContentValue notifies with itself as the argument, so model listeners receive
				// the ContentValue here.
				notifyConditionParameterModelChanged(arg);
			}
		});
		// computeValue runs inside this constructor, before a subclass's own field initializers
		// have run, so it must work only from creationData.
		try {
			Value v = computeValue(creationData);
			contentValue.setValue(v.type, v.values);
		} finally {
			// Runs even if computeValue or setValue throws, so the snapshot and the type-change
			// registration happen before the exception leaves the constructor. The snapshot is a
			// copy, so later edits to contentValue do not alter it.
			initialContentValue = contentValue.getClone();
			this.parameterDescriptor.addContenValueTypeChange(this);
		}
	}

	/**
	 * Holds the starting type and values. A null type fails with NullPointerException, and values
	 * is wrapped in an unmodifiable view, so a null list fails too.
	 */
	static final class Value {
		final ContentValue.Type type;
		final List<EnumValue> values;

		public Value(ContentValue.Type type, List<EnumValue> values) {
			super();
			this.type = Preconditions.checkNotNull(type);
			this.values = Collections.unmodifiableList(values);
		}
	}

	public abstract String getConditionLabel();

	public abstract Image getConditionImage();

	protected abstract Value computeValue(
			AbstractConditionParameterSet.CreationData creationData);

	public final ParameterDescriptor getParameterDescriptor() {
		return parameterDescriptor;
	}

	@Override
	public final int hashCode() {
		// Uses only the id, which stays stable while content changes and agrees with equals,
		// because equal models share an id.
		return id.hashCode();
	}

	public final ContentValue getContentValue() {
		return contentValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConditionParameterModel))
			return false;
		ConditionParameterModel other = (ConditionParameterModel) obj;

		// Two models are equal only with the same id and equal content, so editing the content
		// changes equality but not the hash.
		if (!ObjectUtils.equals(this.id, other.id))
			return false;
		if (!ObjectUtils.equals(getContentValue(), ((ConditionParameterModel)other).getContentValue()))
			return false;
		return true;
	}
	
	/**
	 * @return true if the condition is changed during editing
	 */
	public boolean isChanged() {
		// Compares type and entries against the construction-time snapshot, so changing a value
		// and then restoring it counts as unchanged.
		return !ObjectUtils.equals(initialContentValue, contentValue);
	}

	/****************************************************
	 * @see com.cyderex.bpm.ui.dialogs.condparams.ParameterDescriptor.IContenValueTypeChange#contenValueTypeChanged(com.cyderex.bpm.ui.dialogs
	 *      .condparams.ParameterDescriptor)
	 */
	@Override
	public void contenValueTypeChanged(
			ParameterDescriptor parameterDescriptor) {
		// A type switch on the descriptor replaces the content with the descriptor's default
		// value, which also fires the content listeners.
		contentValue.reset();
	}

	private final List<IConditionParameterModelListener> conditionParameterModelChangeListeners = new ArrayList<IConditionParameterModelListener>();

	public final void addConditionParameterModelChange(IConditionParameterModelListener parameterModelChange) {
		if(conditionParameterModelChangeListeners == null) return;
		if (parameterModelChange == null)
			return;
		if (conditionParameterModelChangeListeners
				.contains(parameterModelChange))
			return;
		conditionParameterModelChangeListeners.add(parameterModelChange);
	}

	public final void removeConditionParameterModelChange(IConditionParameterModelListener parameterModelChange) {
		if(conditionParameterModelChangeListeners == null) return;
		if (parameterModelChange == null)
			return;
		if (!conditionParameterModelChangeListeners
				.contains(parameterModelChange))
			return;
		conditionParameterModelChangeListeners.remove(parameterModelChange);
	}

	protected final void notifyConditionParameterModelChanged(Object arg) {
		// The copy lets listeners unsubscribe during dispatch; a failing listener is logged and
		// the others still run.
		for (IConditionParameterModelListener listener : new ArrayList<IConditionParameterModelListener>(
				conditionParameterModelChangeListeners)) {
			try {
				listener.conditionParameterModelChanged(this, arg);
			} catch (Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
}
