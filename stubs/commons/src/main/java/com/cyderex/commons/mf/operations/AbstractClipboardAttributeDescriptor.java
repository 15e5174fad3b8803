// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/** The common part of the attribute descriptors. */
public abstract class AbstractClipboardAttributeDescriptor implements IClipboardAttributeDescriptor {
	private final String attributeName;
	private final boolean idRefsType;
	private final String label;
	private final String defaultValue;
	private final ModelDocAttributeType docAttributeType;
	private final IPropertyGroup propertyGroup;

	protected AbstractClipboardAttributeDescriptor(String attributeName, boolean idRefsType, String label,
			String defaultValue, ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		this.attributeName = attributeName;
		this.idRefsType = idRefsType;
		this.label = label;
		this.defaultValue = defaultValue;
		this.docAttributeType = docAttributeType;
		this.propertyGroup = propertyGroup;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getLabel() {
		return label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isIdRefsType() {
		return idRefsType;
	}

	public ModelDocAttributeType getDocAttributeType() {
		return docAttributeType;
	}

	public IPropertyGroup getPropertyGroup() {
		return propertyGroup;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + attributeName + "]";
	}
}
