/*
 * Describes the built-in loop index parameter as a non-array integer that borrows the integer
 * type's operators.
 */
package com.cyderex.bpm.core;

import java.util.List;

public class LoopIndexParameterInfo extends IParameterInfo.AbsrtactParameterInfo {
  
    private static final String ID = "Loop Index"; //$NON-NLS-1$
    
    @Override
    public final boolean equals(Object obj) {
      // Equality is by runtime class alone, so all instances of one class are equal.
      return obj != null && obj.getClass().equals(getClass());
    }
    
    public boolean isBooleanType() {
      return false;
    }

    public List<String> getOperatorValues() {
      return ParameterType.INTEGER.operatorValues;
    }

    public boolean isArray() {
      return false;
    }

    public List<ConditionOperator> getOperators() {
      return ParameterType.INTEGER.operators;
    }

    public String getId() {
      return ID;
    }

    public String getName() {
      // Name and id are both Loop Index, which gives the key Loop_Index.
      return getId();
    }

}
