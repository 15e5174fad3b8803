package com.cyderex.bpm.core;

import org.apache.commons.lang.StringUtils;

/**
 * A parameter binding as edited in the parameters binding dialog: the target
 * parameter, the source parameter bound to it or a constant value, and the id
 * of the coupling element holding it (null when there is none yet).
 */
public class ParametersCouplingInfo {

	public String id;

	public String source;

	public String target;

	public String sourceValue;

	public boolean indexed;

	public ParametersCouplingInfo(String id, String source, String target, String sourceValue, boolean indexed) {
		this.id = id;
		this.source = source;
		this.target = target;
		this.sourceValue = sourceValue;
		this.indexed = indexed;
	}

	/**
	 * @return true if a source parameter or a constant value is bound to the target.
	 */
	public boolean hasSource() {
		return !StringUtils.isBlank(source) || !StringUtils.isEmpty(sourceValue);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "   id='" + id + "'   source='" + source + "'   target='" + target
				+ "'   sourceValue='" + sourceValue + "'   indexed='" + indexed + "'";
	}
}
