/*
 * Immutable value/label pairs used as the contents of a condition row, with shared constants for
 * the empty entry and the two boolean choices. Instances compare by both fields, and a shared
 * label provider shows the label in viewers.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.LabelProvider;

public final class EnumValue {
	
	public static final EnumValue EMPTY = new EnumValue("", "");
	/**
	 * Built through createEnumBooleanValue, so TRUE holds value "true" with label "True" and FALSE
	 * holds "false" with label "False".
	 */
	public static final EnumValue TRUE = createEnumBooleanValue(true);
	public static final EnumValue FALSE = createEnumBooleanValue(false);
	
	public static final List<EnumValue> DEFAULT_BOOLEAN_VALUES;
	static {
		List<EnumValue> temp = new ArrayList<EnumValue>();
		temp.add(TRUE);
		temp.add(FALSE);
		DEFAULT_BOOLEAN_VALUES = Collections.unmodifiableList(temp);
	}
	
	public final static LabelProvider LABEL_PROVIDER = new LabelProvider() {
		@Override
		public String getText(Object elem) {
			// Casts without checking, so any element that is not an EnumValue raises
			// ClassCastException.
			return ((EnumValue)elem).label;
		}
	};

	public final String value;
	public final String label;
	
	private EnumValue(String value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof EnumValue) {
			EnumValue other = (EnumValue) obj;
			if(ObjectUtils.equals(value, other.value) && ObjectUtils.equals(label, other.label)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return ObjectUtils.hashCode(value) ^ ObjectUtils.hashCode(label);
	}
	
	@Override
	public String toString() {
		return new StringBuilder("( ").append(value).append(", ").append(label).append(" )").toString();
	}
	
	public final static EnumValue createEnumBooleanValue(final Object object) {
		if(object instanceof String || object instanceof Boolean) {
			// The match is case-sensitive: the string "true" or Boolean.TRUE gives "true", while
			// any other String, such as "TRUE" or "yes", or Boolean.FALSE gives "false".
			String value = Boolean.toString("true".equals(object) || Boolean.TRUE.equals(object));
			String label = StringUtils.capitalize(value);
			return new EnumValue(value, label);
		}
		throw new RuntimeException(new StringBuilder("Cannot create an ").append(EnumValue.class.getSimpleName()).toString());
	}
	
	public final static EnumValue createEnumFreeValue(final String object) {
		return new EnumValue(object, object);
	}

}
