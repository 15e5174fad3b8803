/*
 * Package-private base for clipboard handlers of coupling elements. It defines two shared
 * descriptors for subclasses to include in what they copy: a boolean "indexed" flag and a
 * "sourceValue" constant. It answers false to all four has-attribute hooks, so coupling elements
 * are declared to carry no UUID, code, name or default-name attribute.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

abstract class AbstractCouplingClipboardHandler extends AbstractBPMClipboardHandler {
	/**
	 * Static, so one instance is shared by every coupling handler.
	 */
	protected static final IClipboardAttributeDescriptor INDEXED_PROPERTY = //
		new ClipboardBooleanAttributeDescriptor("indexed", "Indexed", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	
	protected static final IClipboardAttributeDescriptor SOURCE_CONSTANT_VALUE_PROPERTY = //
				new ClipboardAttributeDescriptor("sourceValue", "Constant Value", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	
		
	public AbstractCouplingClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}	

	/**
	 * All four hooks are final, so no coupling subclass can re-enable these attributes.
	 */
	@Override
	protected final boolean hasUUIDAttribute() {
		return false;
	}

	@Override
	protected final boolean hasCodeAttribute() {
		return false;
	}

	@Override
	protected final boolean hasNameAttribute() {
		return false;
	}

	@Override
	protected final boolean hasDefaultNameAttribute() {
		return false;
	}
}
