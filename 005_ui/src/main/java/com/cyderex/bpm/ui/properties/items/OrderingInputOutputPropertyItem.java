/*
 * Ordering item whose candidates are the pool parameters chosen as inputs or outputs of the
 * element.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public final class OrderingInputOutputPropertyItem extends OrderingPropertyItem {

	public OrderingInputOutputPropertyItem(String attr, String labels, int hSpan) {
		super(attr, labels, null, hSpan);
	}

	protected List<IMFElement> getAvailableElements(IMFElement model) {
		IBPMElement elem = (IBPMElement) model;
		List<String> selectedInputParameter = Arrays
				.asList(StringUtils.split(elem.valueOf("@inputParameters"), " "));
		List<String> selectedOutputParameter = Arrays
				.asList(StringUtils.split(elem.valueOf("@outputParameters"), " "));
		// The set merges both id lists, so an id used as input and output counts once; with inputs
		// "p1 p2", outputs "p2 p3" and pool parameters [p3, p1, p4], the result is [p3, p1], in
		// pool order.
		Set<String> selectedParameter = new HashSet<String>(selectedInputParameter);
		selectedParameter.addAll(selectedOutputParameter);
		List<IParameter> poolParameterOk = new ArrayList<IParameter>();
		IParameters parameters = elem.getPool().getParameters();
		// A pool without a parameters element yields an empty list.
		if (parameters != null) {
			for (IParameter parameter : parameters.getParameterList()) {
				if (selectedParameter.contains(parameter.valueOf("@id"))) {
					poolParameterOk.add(parameter);
				}
			}
		}

		return new ArrayList<IMFElement>(poolParameterOk);
	}
}
