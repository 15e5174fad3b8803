// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.properties;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.UndoManager;

/** An attribute of the element (named by its qualified name); absent, it has the default value. */
public class AttributePropertyDescriptor extends AbstractPropertyDescriptor {
	private final String defaultValue;

	public AttributePropertyDescriptor(String attributeName, String label, boolean enabled, String defaultValue,
			IMFCompareManager compareManager) {
		super(attributeName, label, enabled, compareManager);
		this.defaultValue = defaultValue;
	}

	@Override
	protected String readValue(IMFElement element) {
		String value = UndoManager.getAttribute(element, getId());
		return value == null ? defaultValue : value;
	}

	@Override
	protected UndoManager.Operation writeValue(MFElement element, String newValue, String oldValue) {
		UndoManager.setAttribute(element, getId(), newValue);
		return UndoManager.Factory.getChangeAttributeOperation(element, getId(), newValue, oldValue);
	}
}
