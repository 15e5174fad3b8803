/*
 * Describes a parameter usable in conditions: its type traits, the operators it allows, and its
 * identity.
 */
package com.cyderex.bpm.core;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public interface IParameterInfo {
  public boolean isBooleanType();
  public String computeKey();
  public List<String> getOperatorValues();
  public boolean isArray();
  public List<ConditionOperator> getOperators();
  public String getId();
  public String getName();
  
  public static abstract class AbsrtactParameterInfo implements IParameterInfo {
    /**
     * Final key derived from the name, e.g. "Loop Index" becomes "Loop_Index".
     */
    public final String computeKey() {
      return StringUtils.replace(getName(), " ", "_");  //$NON-NLS-1$//$NON-NLS-2$
    }
  }
}
