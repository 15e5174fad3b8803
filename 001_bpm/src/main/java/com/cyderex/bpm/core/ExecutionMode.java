package com.cyderex.bpm.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Execution modes keyed by stored value. With no empty constant, get("") returns null.
 */
public enum ExecutionMode {
	
	SERVICE("serviceExecution", "Service"), //$NON-NLS-1$ //$NON-NLS-2$
	USER("userExecution", "user"), //$NON-NLS-1$ //$NON-NLS-2$
	MANUAL("manualExecution", "Manual"), //$NON-NLS-1$ //$NON-NLS-2$
	;

	public static final String[] LABELS;
	public static final String[] VALUES;
	
	static {
	  // Parallel arrays in declaration order; LABELS[i] and VALUES[i] belong to the same mode.
	  LABELS = new String[ExecutionMode.values().length];
	  VALUES = new String[ExecutionMode.values().length];
	  int i = 0;
	  ImmutableMap.Builder<String, ExecutionMode> builder = ImmutableMap.builder();
	  for (ExecutionMode p : ExecutionMode.values()) {
	    // Values must be unique, or build fails and the enum cannot initialise.
	    builder.put(p.value, p);
	    LABELS[i] = p.label;
	    VALUES[i] = p.value;
	    i++;
	  }
	  ENUM_BY_VALUE = builder.build();
	}

	// fields

	public final String value;
	public final String label;
	
	// constructors

	private ExecutionMode(String value, String label) {
	  this.value = value;
	  this.label = label;
	}
	
	// getter methods
	
	public static ExecutionMode get(String s) {
	  // Null for an unknown or null value.
	  return ENUM_BY_VALUE.get(s);
	}
	
    // enum by value	
	
    private static final Map<String, ExecutionMode> ENUM_BY_VALUE;

	/**
	 * @deprecated use {@link #SERVICE} ExecutionMode.SERVICE.value
	 */
	@Deprecated
	public static final String SERVICE_EXECUTION = SERVICE.value;
	/**
	 * @deprecated use {@link #USER} ExecutionMode.USER.value
	 */
	@Deprecated
	public static final String USER_EXECUTION = USER.value;
	/**
	 * @deprecated use {@link #MANUAL} ExecutionMode.MANUAL.value
	 */
	@Deprecated
	public static final String MANUAL_EXECUTION = MANUAL.value;
	/**
	 * @deprecated use {@link #SERVICE} ExecutionMode.SERVICE.label
	 */
	@Deprecated
	public static final String SERVICE_EXECUTION_LABEL = SERVICE.label;
	/**
	 * @deprecated use {@link #USER} ExecutionMode.USER.label
	 */
	@Deprecated
	public static final String USER_EXECUTION_LABEL = USER.label;
	/**
	 * @deprecated use {@link #MANUAL} ExecutionMode.MANUAL.label
	 */
	@Deprecated
	public static final String MANUAL_EXECUTION_LABEL = MANUAL.label;
	
}
