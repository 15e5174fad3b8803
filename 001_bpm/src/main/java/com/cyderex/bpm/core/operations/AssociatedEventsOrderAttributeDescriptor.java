/*
 * Order attribute descriptor whose sort children are the associated events of an embedded
 * subprocess. It passes null as the XPath to its base and overrides getSortChildren to return a
 * fresh copy of the element's associated event list, so the element must be an embedded
 * subprocess.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IEmbeddedSubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

public class AssociatedEventsOrderAttributeDescriptor extends
		ClipboardOrderAttributeDescriptor {

	public AssociatedEventsOrderAttributeDescriptor(String attributeName,
			String label) {
		super(attributeName, label, null , ModelDocAttributeType.GENERAL);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<IMFElement> getSortChildren(IMFElement element) {
		return new ArrayList<IMFElement>(
				((IEmbeddedSubprocess) element).getAssociatedEventList());
	}

}
