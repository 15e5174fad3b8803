/*
 * Wraps a dom4j element and model id as a BPM task, listing its SimpleParameters and
 * BusinessObjectParameter children through the inherited selectElements helper. Every Task returns
 * the same two strategy instances.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.TaskPostUpdateStrategy;
import com.cyderex.bpm.core.operations.TaskUpdateStrategy;
import com.cyderex.bpm.model.IBusinessObjectParameter;
import com.cyderex.bpm.model.ISimpleParameters;
import com.cyderex.bpm.model.ITask;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * BPM {@link Task}.
 */
public class Task extends AbstractTask implements ITask {
	/**
	 * Property QName
	 */
	public static final QName QNAME = getQName("Task", "bpm");
	private static final Class<ITask> PUBLIC_TYPE = ITask.class;

	/**
	 * Each strategy is created once for the class and handed to every Task, so any state it holds
	 * is shared by all tasks.
	 */
	private static final IMFUpdateStrategy UPDATE_STRATEGY = new TaskUpdateStrategy();

	private static final IMFPostUpdateStrategy POST_UPDATE_STRATEGY = new TaskPostUpdateStrategy();

	public Task(Element elem, String modelId) {
		super(elem, modelId);
	}

	public IMFUpdateStrategy getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public IMFPostUpdateStrategy getPostUpdateStrategy() {
		return POST_UPDATE_STRATEGY;
	}

	@Override
	public Class<ITask> getPublicType() {
		return PUBLIC_TYPE;
	}

	@SuppressWarnings("unchecked")
	public List<ISimpleParameters> getSimpleParametersList() {
		// The raw List cast hands the selected elements back under the interface element type
		// without checking each one, which is why the unchecked warning is suppressed.
		return
		(List) selectElements("SimpleParameters", null);
	}

	@SuppressWarnings("unchecked")
	public List<IBusinessObjectParameter> getBusinessObjectParameterList() {
		return
		(List) selectElements("BusinessObjectParameter", null);
	}

}
