/*
 * Model element for a user task, backed by a dom4j element and sharing one static
 * UserTaskUpdateStrategy across instances. Its activity parameters are the ActivityParameter
 * children, and the reference to its distribution policy action definition is an attribute.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.UserTaskUpdateStrategy;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>UserTask</code>.
 */
public final class UserTask extends AbstractTask implements IUserTask {
  /** QName to identify model element <code>UserTask</code>. */
  public static final QName QNAME = getQName("UserTask");

  /** Public model interface class. */
  private static final Class<IUserTask> PUBLIC_TYPE = IUserTask.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new UserTaskUpdateStrategy();

  public UserTask(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IUserTask> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final List<IActivityParameter> getActivityParameterList() {
    return selectElements("ActivityParameter", null);
  }

  /** {@inheritDoc} */
  public final String getDistributionPolicyActionDefinitionIdRef() {
    // Returns the raw attribute text; the referenced definition is not resolved here.
    return valueOf("@distributionPolicyActionDefinition");
  }

}
