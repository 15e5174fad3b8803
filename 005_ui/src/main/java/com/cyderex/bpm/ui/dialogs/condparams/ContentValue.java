/*
 * Current value of one condition: a value type plus an ordered list of enum values, with an error
 * message recomputed on every change. setValue is the only path that changes type or content. When
 * either differs, it re-validates against the owning model's descriptor and then notifies
 * listeners with itself as the argument. A value counts as initialized only once a non-null type
 * has been stored, and getType throws before that. reset replaces the content with the
 * descriptor's default, and getClone makes the snapshot the owning model compares against.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public final class ContentValue 
{
	
	public interface IContentValueListener {
		void contentValueChanged(Object arg);
	}
	
	public enum Type {
		FREE, BOOLEAN 
	}
	
	private Type type;
	
	private final List<EnumValue> content = new ArrayList<EnumValue>();
	
	/**
	 * An empty string when the value is valid, a message when it is not, and null before the first
	 * evaluate.
	 */
	private String errorMsg;
	
	private boolean initialized; 
	
	private final ConditionParameterModel conditionParameterModel;
	
	public ContentValue(ConditionParameterModel conditionParameterModel) {
		super();
		this.conditionParameterModel = conditionParameterModel;
	}
	
	@Override
	public String toString() {
		return ContentValue.class.getSimpleName() + " " + type + "  " + content + "     " + errorMsg; 
	}
	
	public final ContentValue getClone() {
		// The copy starts with its own empty listener list, so it sends no events to the
		// original's listeners.
		ContentValue answer = new ContentValue(conditionParameterModel);
		answer.type = type;
		answer.content.clear();
		answer.content.addAll(content);
		answer.errorMsg = errorMsg;
		answer.initialized = initialized;
		return answer;
	}

	public final Type getType() {
		if(!initialized) {
			throw new RuntimeException("Not initialized");
		}
		return type;
	}
	
	public final void setValue(Type type, List<EnumValue> content) {
		boolean changed = false;
		// Only a new type marks the value initialized; passing the same type again leaves type and
		// flag as they were.
		if(this.type != type) {
			this.type = Preconditions.checkNotNull(type);
			initialized = true;
			changed = true;
		}
		// Null content is treated as empty, so setting null over empty content changes nothing and
		// sends no event.
		if(content == null) {
			content = new ArrayList<EnumValue>();
		}
		if(!this.content.equals(content)) {
			this.content.clear();
			this.content.addAll(content);
			changed = true;
		}
		if(changed) {
			evaluate();
			notifyContentValueChanged(this);
		}
	}
	
	
	public final List<EnumValue> getContent() {
		// Returned as a read-only copy, so callers can neither change the content nor see later
		// changes.
		return Collections.unmodifiableList(new ArrayList<EnumValue>(content));
	}
	
	public final String getText() {
		List<String> label = new ArrayList<String>();
		for (EnumValue enumValue : content) {
			label.add(enumValue.label);
		}
		// Labels are joined by single spaces, e.g. "a" and "b" give "a b"; empty content gives an
		// empty string.
		return StringUtils.join(label, " ");
	}

	@Override
	public final int hashCode() {
		// Every instance has the same hash, which keeps it stable while the content changes and
		// consistent with equals.
		return ContentValue.class.getName().hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof ContentValue))  return false;
		ContentValue other = (ContentValue)obj;
		// Both sides must be initialized, because getType throws otherwise.
		if(!ObjectUtils.equals(getType(), other.getType())) return false;
		if(!ObjectUtils.equals(content, other.content)) return false;
		return true;
	}
	

	/**
	 * FREE accepts any content. For other types every entry must be among the descriptor's
	 * available enum values, and a null list of available values counts as empty, so any non-empty
	 * content is then reported. An exception sets the message to its own text and is logged.
	 */
	private final void evaluate() {
		try {
			errorMsg = StringUtils.EMPTY;
			if(getType() == null) {
				errorMsg = "Missing type";
				return;
			}

			if(getType() == Type.FREE) return;
			
			List<EnumValue> availables = conditionParameterModel.getParameterDescriptor().getAvailableEnumValues();
			if(availables == null) availables = new ArrayList<EnumValue>();
			if(availables.containsAll(content)) return;
			errorMsg = "Not available value";
		} catch (Throwable t) {
			errorMsg = t.getLocalizedMessage();
			Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
		}
	}

	public final String getErrorMsg() {
		return errorMsg;
	}
	
	public final void reset() {
		// With no default, the content becomes empty. The descriptor's current type is applied
		// too, so notification fires when either the type or the content differs.
		ParameterDescriptor pd = conditionParameterModel.getParameterDescriptor();
		EnumValue dev = pd.getDefaultEnumValue();
		List<EnumValue> content = new ArrayList<EnumValue>();
		if(dev != null) {
			content.add(dev);
		}
		setValue(pd.getValueType(), content);
	}

	private final List<IContentValueListener> contentValueListeners = new ArrayList<IContentValueListener>();

	public final void addContentValueListener(IContentValueListener parameterModelChange) {
		if(contentValueListeners == null) return;
		if (parameterModelChange == null)
			return;
		if (contentValueListeners
				.contains(parameterModelChange))
			return;
		contentValueListeners.add(parameterModelChange);
	}

	public final void removeContentValueListener(IContentValueListener parameterModelChange) {
		if(contentValueListeners == null) return;
		if (parameterModelChange == null)
			return;
		if (!contentValueListeners
				.contains(parameterModelChange))
			return;
		contentValueListeners.remove(parameterModelChange);
	}

	private final void notifyContentValueChanged(Object arg) {
		// Dispatches over a copy; a failing listener is logged and does not stop the rest.
		for (IContentValueListener listener : new ArrayList<IContentValueListener>(
				contentValueListeners)) {
			try {
				listener.contentValueChanged(arg);
			} catch (Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
}
