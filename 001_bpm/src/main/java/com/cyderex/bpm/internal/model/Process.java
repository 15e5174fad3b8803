package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IProcess;

import java.util.List;

import org.dom4j.Element;

/**
 * BPM {@link Process}.
 */
public abstract class Process extends BPMElement implements IProcess {

	/**
	 * Creates a new {@link Process} from element and with the specified
	 * modelId.
	 * 
	 * @param elem
	 *            the linked element.
	 * @param modelId
	 *            the modelId
	 */
	public Process(Element elem, String modelId) {
		super(elem, modelId);
	}

	public IParameters getParameters() {
		// The cast relies on the Parameters child being wrapped as an IParameters by the model.
		return (IParameters) selectSingleElement("Parameters", null);
	}

	@SuppressWarnings("unchecked")
	public List<IParameter> getParameterList() {
		// Takes every child of Parameters, whatever its element name; each is expected to be an
		// IParameter.
		return (List) selectElements("Parameters/*", null);
	}

}
