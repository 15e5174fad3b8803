/*
 * UUID references descriptor whose labels come from BPMHelper. Subclasses cannot exist because the
 * class is final, so its protected constructor can only be reached from inside its package.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import org.eclipse.core.resources.IProject;

public final class ClipboardUUIDRefsAttributeDescriptor extends AbstractClipboardUUIDRefsAttributeDescriptor {

	/**
	 * A single shared provider is used. It ignores the cache and project arguments and turns each
	 * UUID into a label with BPMHelper alone.
	 */
	private static final AttributeUUIDLabelProvider UUID_LABEL_PROVIDER =
			new AttributeUUIDLabelProvider() {
		@Override
		public String getUserFriendlyLabel(String uuid, Object cache, IProject currentProject) {
			return BPMHelper.getUserFriendlyLabel(uuid);
		}
	};

	protected ClipboardUUIDRefsAttributeDescriptor(String attributeName, String label, boolean structured,
			ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		super(attributeName, false, label, null, structured, docAttributeType, propertyGroup, UUID_LABEL_PROVIDER);
	}
	
}
