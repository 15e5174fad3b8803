/*
 * Shows a whitespace-separated attribute of UUID references as readable labels in a compare text
 * control. The constructor copies the attribute name, label and default value from a clipboard
 * UUID-ref descriptor and keeps its label provider. updateControls reads the element's content,
 * turns each UUID into a label through that provider, and writes the joined labels into the
 * control.
 */
package com.cyderex.bpm.ui.compare.properties;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.properties.AttributePropertyDescriptor;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class AttributeUUIDRefPropertyDescriptor extends
		AttributePropertyDescriptor {
	
	private final AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider attributeUUIDLabelProvider;

	public AttributeUUIDRefPropertyDescriptor(
			AbstractClipboardUUIDRefsAttributeDescriptor attributeDescriptor,
			boolean enabled, IMFCompareManager compareManager) {
		
		super(
				attributeDescriptor.getAttributeName(),
				attributeDescriptor.getLabel(),
				enabled,
				attributeDescriptor.getDefaultValue(),
				compareManager
		);
		
		this.attributeUUIDLabelProvider = attributeDescriptor
				.getAttributeUUIDLabelProvider();
		
		// Fails at construction with NullPointerException if the descriptor has no label provider,
		// instead of failing later in updateControls.
		Preconditions.checkNotNull(attributeUUIDLabelProvider);
		
	}

	public final void updateControls(Control controls, IMFElement elem,
			IProject project, IMFElement secondaryElem, IProject secondaryProject) {
		
		String value = getContent(elem, project);

		List<String> list = new ArrayList<String>();
		
		// StringUtils.split breaks on whitespace, so an empty value yields no tokens and the
		// control gets an empty string.
		for (String uuid : StringUtils.split(value)) {
			
			String str = attributeUUIDLabelProvider.getUserFriendlyLabel(uuid, null, project);
			if (IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH > 0) {
				str = StringUtils.abbreviate(str, IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH);
			}
			// A UUID whose label is null or empty appears as "?uuid?", so unresolved references
			// stay visible.
			list.add(StringUtils.defaultIfEmpty(str, "?" + uuid + "?"));
		}
		
		// Example: "a b", where a resolves to "Task" and b to nothing, becomes "Task|?b?".
		String label = StringUtils.join(list, '|');
		
		((Text)controls).setText(label);
	}

}
