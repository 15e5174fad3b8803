/*
 * Lists the work distribution policies, each with a stored value and a display label, and looks
 * them up by stored value.
 */
package com.cyderex.bpm.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public enum DistributionPolicy {
	
  EMPTY("", ""),//$NON-NLS-1$ //$NON-NLS-2$
  DEFAULT("default", "Allocate to First User in Lane"), //$NON-NLS-1$ //$NON-NLS-2$
  OFFER_TO_ALL("offerToAll", "Offer to All"), //$NON-NLS-1$ //$NON-NLS-2$
  OFFER_PREVIOUS_ROLE("previousRole", "Offer to Previous Role"), //$NON-NLS-1$ //$NON-NLS-2$
  ALLOCATE_PREVIOUS_USER("previousUser", "Allocate to Previous User"), //$NON-NLS-1$ //$NON-NLS-2$
  ALLOCATE_ONE("balanced", "Allocate to One (Balanced)"),//$NON-NLS-1$ //$NON-NLS-2$
  ;

  /**
   * Equals DEFAULT's label, "Allocate to First User in Lane".
   */
  public static final String INHERITED_LABEL = DEFAULT.label;

  public static final String[] LABELS;
  public static final String[] VALUES;
  
  static {
    // LABELS and VALUES follow declaration order, so index i in both refers to the same constant;
    // e.g. index 1 holds default and its label.
    LABELS = new String[DistributionPolicy.values().length];
    VALUES = new String[DistributionPolicy.values().length];
    int i = 0;
    ImmutableMap.Builder<String, DistributionPolicy> builder = ImmutableMap.builder();
    for (DistributionPolicy p : DistributionPolicy.values()) {
      // ImmutableMap.Builder rejects duplicate keys at build time, so every value must stay
      // distinct or class initialization fails.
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

  private DistributionPolicy(String value, String label) {
    this.value = value;
    this.label = label;
  }
  
  // getter methods
  
  public static DistributionPolicy get(String s) {
    // Null for any string not among the values, including null.
    return ENUM_BY_VALUE.get(s);
  }
  
  // enum by value
  
  private static final Map<String, DistributionPolicy> ENUM_BY_VALUE;
	
}
