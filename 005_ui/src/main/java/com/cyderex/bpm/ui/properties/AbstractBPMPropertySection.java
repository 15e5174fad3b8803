/*
 * Base section for BPM elements. It fixes the description provider to the shared BPM helper,
 * builds help ids from the concrete class name, and turns a property edit into a
 * SetAttributeCommand.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.gef.commands.Command;

public abstract class AbstractBPMPropertySection extends MFPropertySection {

	@Override
	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}
	
	@Override
	protected String getHelpContextId(IMFElement model) {
		// For example, a subclass named "XSection" gets the id "com.cyderex.bpm.ui.XSection".
		return "com.cyderex.bpm.ui." + this.getClass().getSimpleName();
	}
	
	public Command getCommand(String propertyId, IMFElement model,
			Object value, boolean isSingleModel) {
		// Only a non-null, singly selected model gets a command, and other cases return null; a
		// null value is written as "".
		if (model != null && isSingleModel) {
			return new SetAttributeCommand(model, propertyId,
					ObjectUtils.toString(value, ""), model.getModelId(),
					getEditPartViewer());
		}
		return null;
	}

}
