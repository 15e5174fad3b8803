/*
 * Text-with-editor item for the element's default name attribute; new values default to
 * "${taskName}", and an empty value is shown as the element's label.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public class InstanceNamePropertyItem extends CompositeMessagePropertyItem {
	private static final String INSTANCE_NAME_DEFAULT = "${taskName}";

	public InstanceNamePropertyItem(int externalEditorsCount) {
		super(AbstractBPMClipboardHandler.DEFAULT_NAME_PROPERTY
				.getAttributeName(),
				AbstractBPMClipboardHandler.DEFAULT_NAME_PROPERTY.getLabel(),
				"com.cyderex.bpm.ui.InstanceNameDialog", externalEditorsCount);
		
		// Checked after super, so a count below 1 throws IllegalArgumentException once the parent
		// is built.
		Preconditions.checkArgument(externalEditorsCount >= 1);
	}

	@Override
	protected String getValueToRender(List<IMFElement> models, IMFElement model,
			Object currentEditionValue) {
		String value = super.getValueToRender(models, model, currentEditionValue);
		// Only an empty string triggers the fallback; a null from super passes through.
		if ("".equals(value) && model != null) {
			value = BPMElementLabelProvider.INSTANCE.getText(model);
		}
		return value;
	}

	@Override
	protected void notifyCreated() {
		super.setDefaultValue(INSTANCE_NAME_DEFAULT);
	}
}
