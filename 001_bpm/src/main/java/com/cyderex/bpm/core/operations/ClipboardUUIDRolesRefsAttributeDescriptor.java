/*
 * Copies UUID references to roles and resolves them to readable names through RolesHelper for
 * display.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.roles.RolesHelper;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import org.eclipse.core.resources.IProject;

public class ClipboardUUIDRolesRefsAttributeDescriptor extends
		AbstractClipboardUUIDRefsAttributeDescriptor {

	protected ClipboardUUIDRolesRefsAttributeDescriptor(String attributeName,
			String label, boolean structured,
			ModelDocAttributeType docAttributeType) {
		// Same fixed false and null arguments as the other UUID descriptors, with the role label
		// provider.
		super(attributeName, false, label, null, structured, docAttributeType, MFCommonPropertyGroup.GENERAL,
				UUID_LABEL_PROVIDER);
	}

	/**
	 * Private, so unlike the business-object and GT providers it is only used by this class.
	 */
	private static final AttributeUUIDLabelProvider UUID_LABEL_PROVIDER = new AttributeUUIDLabelProvider() {
		public String getUserFriendlyLabel(String uuid, Object cache, IProject currentProject) {
			try {
				return RolesHelper.getUserFriendlyLabel(uuid, currentProject);
			} catch (Throwable e) {
				return uuid;
			}
		}
	};

}
