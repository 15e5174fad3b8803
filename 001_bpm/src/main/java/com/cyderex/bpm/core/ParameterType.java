/*
 * Maps each parameter type name stored in the model to the comparison operators it allows, and
 * resolves a model parameter to its type. Each constant keeps its operator list and, derived from
 * it, the list of operator symbols. The static block indexes the constants by name and fills TYPES
 * in declaration order.
 */
package com.cyderex.bpm.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.commons.base.Strings2;

import java.util.List;
import java.util.Map;

  public enum ParameterType {
    BOOLEAN("boolean", ConditionOperator.OTHER_OPERATORS), //$NON-NLS-1$
    DATE("date", ConditionOperator.UNKNOWN_OPERATORS), //$NON-NLS-1$
    DECIMAL("decimal", ConditionOperator.NUMBER_OPERATORS), //$NON-NLS-1$
    FLOAT("float", ConditionOperator.NUMBER_OPERATORS), //$NON-NLS-1$
    INTEGER("integer", ConditionOperator.NUMBER_OPERATORS), //$NON-NLS-1$
    PASSWORD("password", ConditionOperator.OTHER_OPERATORS), //$NON-NLS-1$
    STRING("string", ConditionOperator.OTHER_OPERATORS), //$NON-NLS-1$
    TEXT("text", ConditionOperator.OTHER_OPERATORS), //$NON-NLS-1$
    TIME("time", ConditionOperator.UNKNOWN_OPERATORS), //$NON-NLS-1$
    TIMESTAMP("timestamp", ConditionOperator.UNKNOWN_OPERATORS), //$NON-NLS-1$
    URL("url", ConditionOperator.OTHER_OPERATORS), //$NON-NLS-1$
    CLASS("class", ConditionOperator.CLASS_OPERATORS); //$NON-NLS-1$

    public static final String[] TYPES;
    
    static {
        TYPES = new String[values().length];
        int i = 0;
        ImmutableMap.Builder<String, ParameterType> builder = ImmutableMap.builder();
        ParameterType[] types = values();
        for (ParameterType t : types) {
            // The builder fails on duplicate names, so each value must stay unique.
            builder.put(t.value, t);
            TYPES[i++] = t.value;
        }
        ENUM_BY_VALUE = builder.build(); 
    }
    
    private static final Map<String, ParameterType> ENUM_BY_VALUE;
    
    public final String value;
    public final List<ConditionOperator> operators;
    public final List<String> operatorValues;
    
    private ParameterType(String value, List<ConditionOperator> operators) {
        this.value = value;
        // A null operator list is rejected, which fails class initialization.
        this.operators = Preconditions.checkNotNull(operators);
        
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        // Collects the symbols in list order, e.g. BOOLEAN yields == and !=.
        for (ConditionOperator op : operators) {
            builder.add(op.value);
        }
        this.operatorValues = builder.build();
    }
    
    public static ParameterType get(IParameter p) {
        // An empty @maxCard is replaced by DEFAULT_MAX_CARD; if the result equals
        // MAX_CARD_VALUES[1], INTEGER is returned whatever @type says.
        if (ParameterClipboardHandler.MAX_CARD_VALUES[1].equals(//
                Strings2.defaultIfEmpty(p.valueOf("@maxCard"), ParameterClipboardHandler.DEFAULT_MAX_CARD))) { //$NON-NLS-1$
            return INTEGER;
        }
        // Null when @type names none of the constants.
        return ENUM_BY_VALUE.get(p.valueOf("@type")); //$NON-NLS-1$
    }
    
  }
