/*
 * Wraps a process parameter for condition expressions, exposing its name, uuid, array flag and the
 * operators allowed for its parameter type.
 */
package com.cyderex.bpm.core;

import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IParameter;

import java.util.List;

/**
 * A parameter of the process, as offered to condition expressions.
 */
public class ProcessParameterInfo extends IParameterInfo.AbsrtactParameterInfo {

    private final IParameter parameter;

    private final ParameterType type;

    public ProcessParameterInfo(IParameter parameter) {
      this.parameter = parameter;
      ParameterType t = ParameterType.get(parameter);
      // A parameter whose type cannot be resolved is treated as STRING, so type is never null and
      // the operator getters cannot fail on it.
      this.type = t != null ? t : ParameterType.STRING;
    }

    public final IParameter getParameter() {
      return parameter;
    }

    public boolean isBooleanType() {
      return type == ParameterType.BOOLEAN;
    }

    public List<String> getOperatorValues() {
      return type.operatorValues;
    }

    public boolean isArray() {
      return ParameterClipboardHandler.MAX_CARD_VALUES[1].equals(parameter.valueOf("@" + IParameter.MAX_CARD_ATTRIBUTE_NAME));
    }

    public List<ConditionOperator> getOperators() {
      return type.operators;
    }

    public String getId() {
      // The id is the @uuid attribute, not @id.
      return parameter.valueOf("@uuid"); //$NON-NLS-1$
    }

    public String getName() {
      return parameter.valueOf("@name"); //$NON-NLS-1$
    }

}
