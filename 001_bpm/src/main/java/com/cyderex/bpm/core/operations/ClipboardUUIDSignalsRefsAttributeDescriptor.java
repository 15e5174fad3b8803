/*
 * UUID references descriptor whose labels come from a signal lookup in the current project. Its
 * label provider is public so that other descriptors can share it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import org.eclipse.core.resources.IProject;

public class ClipboardUUIDSignalsRefsAttributeDescriptor extends AbstractClipboardUUIDRefsAttributeDescriptor {

	public final static AttributeUUIDLabelProvider UUID_LABEL_PROVIDER =
			new AttributeUUIDLabelProvider() {
		@Override
		public String getUserFriendlyLabel(String uuid, Object cache, IProject currentProject) {
			// Any Throwable from the lookup is caught and the raw UUID is returned. A failed
			// signal lookup therefore shows the id instead of breaking label display.
			try {
				return SignalHelper.getUserFriendlyLabel(uuid, currentProject);
			} catch (Throwable e) {
				// keep uuid
				return uuid;
			}
		}
	};

	protected ClipboardUUIDSignalsRefsAttributeDescriptor(String attributeName,
			String label, boolean structured, ModelDocAttributeType docAttributeType,
			IPropertyGroup propertyGroup) {
		super(attributeName, false, label, null, structured, docAttributeType, propertyGroup, UUID_LABEL_PROVIDER);
	}


}
