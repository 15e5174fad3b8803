package com.cyderex.bpm.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Leave policies keyed by stored value; EMPTY makes "" resolve to a constant.
 */
public enum LeavePolicy {
	
	EMPTY("", ""), //$NON-NLS-1$ //$NON-NLS-2$
	RESET("reset", "Reset"),  //$NON-NLS-1$ //$NON-NLS-2$
	OFFER_ALL("offerToAll", "Offer to All"),  //$NON-NLS-1$ //$NON-NLS-2$
	OFFER_ROLE("offerToRole", "Offer to Role"),  //$NON-NLS-1$ //$NON-NLS-2$
	REAPPLY_DISTRIBUTION("reapplyDistribution", "Reapply Distribution"),  //$NON-NLS-1$ //$NON-NLS-2$
	NONE("none", "None"),  //$NON-NLS-1$ //$NON-NLS-2$
	;
	
	// E N U M   C O M P A N I O N
	
	public static final String INHERITED_LABEL = RESET.label;
	
	public static final String[] LABELS;
	public static final String[] VALUES;
	
	static {
	  // Parallel arrays in declaration order; LABELS[i] and VALUES[i] belong to the same policy.
	  LABELS = new String[LeavePolicy.values().length];
	  VALUES = new String[LeavePolicy.values().length];
	  int i = 0;
	  ImmutableMap.Builder<String, LeavePolicy> builder = ImmutableMap.builder();
	  for (LeavePolicy p : LeavePolicy.values()) {
	    // Values must be unique, or build fails at class initialisation.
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
	
	private LeavePolicy(String value, String label) {
	  this.value = value;
	  this.label = label;
	}
	
	// getter methods
	
	public static LeavePolicy get(String s) {
	  // Null for an unknown or null value.
	  return ENUM_BY_VALUE.get(s);
	}
	
	// enum by value	
	
	private static final Map<String, LeavePolicy> ENUM_BY_VALUE;
}
