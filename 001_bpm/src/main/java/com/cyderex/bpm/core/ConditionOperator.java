/*
 * Defines the comparison operators offered for conditions and groups them into fixed, immutable
 * lists for each kind of operand. Each operator holds a value and a display label. The lists reuse
 * the shared == and != instances, and operators compare equal by value and label rather than by
 * identity.
 */
package com.cyderex.bpm.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.apache.commons.lang.ObjectUtils;

public final class ConditionOperator {
    private static final ConditionOperator EQUALS_OP = new ConditionOperator("=="); //$NON-NLS-1$
    private static final ConditionOperator NOT_EQUALS_OP = new ConditionOperator("!="); //$NON-NLS-1$
    
    /**
     * Same instance as the == operator; the unknown-operand list offers only this one.
     */
    public static final ConditionOperator DEFAULT_OP = EQUALS_OP;

    public static final List<ConditionOperator> UNKNOWN_OPERATORS = ImmutableList.<ConditionOperator> builder()//
            .add(DEFAULT_OP)//
            .build();
    
    public static final List<ConditionOperator> NUMBER_OPERATORS = ImmutableList.<ConditionOperator> builder()//
            .add(EQUALS_OP)//
            .add(NOT_EQUALS_OP)//
            .add(new ConditionOperator("<")) //$NON-NLS-1$
            .add(new ConditionOperator("<=")) //$NON-NLS-1$
            .add(new ConditionOperator(">")) //$NON-NLS-1$
            .add(new ConditionOperator(">=")) //$NON-NLS-1$
            .build();

    /**
     * The same list object as NUMBER_OPERATORS, so class operands get all six comparisons.
     */
    public static final List<ConditionOperator> CLASS_OPERATORS = NUMBER_OPERATORS;

    public static final List<ConditionOperator> OTHER_OPERATORS = ImmutableList.<ConditionOperator> builder()//
            .add(EQUALS_OP)//
            .add(NOT_EQUALS_OP)//
            .build();

    public final String value;
    public final String label;

    /**
     * The single-argument form uses the symbol as both value and label, e.g. "<" gets the label
     * "<".
     */
    private ConditionOperator(String string) {
        this(string, string);
    }

    private ConditionOperator(String value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConditionOperator) {
            ConditionOperator other = (ConditionOperator) obj;
            return ObjectUtils.equals(value, other.value) && ObjectUtils.equals(label, other.label);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(value) ^ ObjectUtils.hashCode(label);
    }

    @Override
    public String toString() {
        // Renders both fields, e.g. ( <=, <= ).
        return new StringBuilder("( ").append(value).append(", ").append(label).append(" )").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
