/*
 * Copies UUID references to business objects and exposes a label provider that resolves them to
 * readable names. The provider is public and is also used by other descriptors.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.bo.BOHelper;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import org.eclipse.core.resources.IProject;

public class ClipboardUUIDBOsRefsAttributeDescriptor extends
		AbstractClipboardUUIDRefsAttributeDescriptor {

	protected ClipboardUUIDBOsRefsAttributeDescriptor(String attributeName,
			String label, boolean structured,
			ModelDocAttributeType docAttributeType) {
		// The false and null arguments are fixed for every instance; only the name, label,
		// structure and category vary.
		super(attributeName, false, label, null, structured, docAttributeType, MFCommonPropertyGroup.GENERAL,
				UUID_LABEL_PROVIDER);
	}

	/**
	 * Shared by other descriptors, such as the gateway property references one.
	 */
	public static final AttributeUUIDLabelProvider UUID_LABEL_PROVIDER = new AttributeUUIDLabelProvider() {
		public String getUserFriendlyLabel(String uuid, Object cache,
				IProject currentProject) {
			try {
				return BOHelper.getUserFriendlyLabel(uuid, currentProject);
			} catch (Throwable e) {
				return uuid;
			}
		}
	};
}
