/*
 * Extends the abstract task with lists of simple parameter groups and business-object parameters.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link Task} interface.
 */
public interface ITask extends IMFElement, IAbstractTask {

	List<ISimpleParameters> getSimpleParametersList();

	List<IBusinessObjectParameter> getBusinessObjectParameterList();

}
