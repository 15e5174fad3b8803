/*
 * Base for clipboard descriptors of attributes that hold UUID references. It keeps a label
 * provider and a structured flag, both set once in the constructor. createModelDocProperty packs
 * the attribute name, label, default value and that provider into a BPM doc property, so
 * documentation can turn stored values into readable labels.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.BPMDocPropertyFactory;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.AbstractCustomClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardDirtyAttributeDescriptor;

import org.eclipse.core.resources.IProject;

public abstract class AbstractClipboardUUIDRefsAttributeDescriptor extends AbstractCustomClipboardAttributeDescriptor
	implements IClipboardDirtyAttributeDescriptor{
	
	/**
	 * Comes from the subclass constructor and is never replaced, and nothing here checks it for
	 * null.
	 */
	private final AttributeUUIDLabelProvider labelProvider;

	/**
	 * This is the value that isStructured() returns, and it is fixed at construction.
	 */
	private final boolean fStructured;

	protected AbstractClipboardUUIDRefsAttributeDescriptor(String attributeName, boolean isIdRefsType, String label,
			String defaultValue, boolean structured, ModelDocAttributeType docAttributeType,
			IPropertyGroup propertyGroup, AttributeUUIDLabelProvider labelProvider) {
		super(attributeName, isIdRefsType, label, defaultValue, docAttributeType, propertyGroup);
		this.labelProvider = labelProvider;
		this.fStructured = structured;
	}

	public final AttributeUUIDLabelProvider getAttributeUUIDLabelProvider(){
		return labelProvider;
	}

	public final IModelDocProperty createModelDocProperty() {
		// A new property object is created on every call, and each one shares this descriptor's
		// label provider.
		return new BPMDocPropertyFactory.AttributeUUIDRefsDocProperty(getAttributeName(), getLabel(), getDefaultValue(), getAttributeUUIDLabelProvider());
	}

	@Override
	public final boolean isStructured() {
		return fStructured;
	}
	
	/**
	 * Callback that maps an attribute name and its value to display text within a given project.
	 */
	public interface AttributeUUIDLabelProvider {
		String getUserFriendlyLabel(String attrName, Object obj, IProject project);
	}

}
