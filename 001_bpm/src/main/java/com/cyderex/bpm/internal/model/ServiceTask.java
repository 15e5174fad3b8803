/*
 * Model element for a service task, backed by a dom4j element. The reference to its service task
 * action definition is read from the serviceTaskActionDefinition attribute. Its activity
 * parameters, input couplings and output couplings are the child elements of those names. The
 * QName, public interface type and update strategy are static.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.ServiceTaskUpdateStrategy;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for model element <code>ServiceTask</code>.
 */
public final class ServiceTask extends AbstractTask implements IServiceTask {
  /** QName to identify model element <code>ServiceTask</code>. */
  public static final QName QNAME = getQName("ServiceTask");

  /** Public model interface class. */
  private static final Class<IServiceTask> PUBLIC_TYPE = IServiceTask.class;
  /** Element update strategy. */
  private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new ServiceTaskUpdateStrategy();

  public ServiceTask(final Element elem, String modelId) {
    super(elem, modelId);
  }

  /** {@inheritDoc} */
  public final IMFUpdateStrategy<?> getUpdateStrategy() {
    // One ServiceTaskUpdateStrategy instance is shared by every ServiceTask.
    return UPDATE_STRATEGY;
  }

  /** {@inheritDoc} */
  public final Class<IServiceTask> getPublicType() {
    return PUBLIC_TYPE;
  }

  /** {@inheritDoc} */
  public final String getServiceTaskActionDefinitionIdRef() {
    // Returns the raw attribute text; the referenced action definition is not resolved here.
    return valueOf("@serviceTaskActionDefinition");
  }

  /** {@inheritDoc} */
  public final List<IActivityParameter> getActivityParameterList() {
    return selectElements("ActivityParameter", null);
  }

  /** {@inheritDoc} */
  public final List<IInputCoupling> getInputCouplingList() {
    return selectElements("InputCoupling", null);
  }

  /** {@inheritDoc} */
  public final List<IOutputCoupling> getOutputCouplingList() {
    return selectElements("OutputCoupling", null);
  }

}
