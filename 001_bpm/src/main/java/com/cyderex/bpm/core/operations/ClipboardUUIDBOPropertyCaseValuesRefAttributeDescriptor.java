/*
 * Copies case value references of business-object properties and shows each one by its case value
 * text, falling back to the raw UUID when lookup fails.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.bo.BOHelper;
import com.cyderex.bpm.core.bo.BOProperty;
import com.cyderex.bpm.core.bo.BORoot;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;

public class ClipboardUUIDBOPropertyCaseValuesRefAttributeDescriptor
		extends
		AbstractClipboardUUIDRefsAttributeDescriptor {

	/**
	 * Uses this class's own case value label provider instead of the generic business-object one.
	 */
	protected ClipboardUUIDBOPropertyCaseValuesRefAttributeDescriptor(
			String attributeName, String label, boolean structured,
			ModelDocAttributeType docAttributeType) {
		super(attributeName, false, label, null, structured, docAttributeType, MFCommonPropertyGroup.GENERAL,
				CASE_VALUE_LABEL_PROVIDER);
	}

	/**
	 * One provider instance is shared by every descriptor of this class; the cache and project
	 * arguments are not used.
	 */
	private static final AttributeUUIDLabelProvider CASE_VALUE_LABEL_PROVIDER = new AttributeUUIDLabelProvider() {
		public String getUserFriendlyLabel(String uuid, Object cache,
				IProject currentProject) {
			try {
				// The full string locates the business object; the part after the last dot, for
				// example "def" in "abc.def", names the case value.
				BORoot root = BOHelper.getBOByUUID(uuid);
				BOProperty.BOCaseValue caseValue = root
						.getBOCaseValueByUUID(StringUtils.substringAfterLast(uuid, "."));
				// Missing case value: shows the reference as it is rather than an empty label.
				if (caseValue == null) {
					return uuid;
				}
				return caseValue.getValue();
			} catch (Throwable e) {
				return uuid;
			}
		}
	};
}
