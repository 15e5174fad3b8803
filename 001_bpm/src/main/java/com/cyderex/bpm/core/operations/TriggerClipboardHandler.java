/*
 * Clipboard handling for trigger elements. It reports to the base handler that triggers carry no
 * UUID attribute, and it extends the copied attributes with the schedule fields, running from the
 * policy and time parts through the calendar parts to a cron expression.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class TriggerClipboardHandler extends AbstractBPMClipboardHandler {

	public TriggerClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}
	
	@Override
	protected final boolean hasUUIDAttribute() {
		// Returning false reports to the inherited handling that trigger elements have no UUID
		// attribute, and because the method is final, subclasses cannot turn it back on.
		return false;
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> descriptors) {
		// The inherited descriptors come first. The nine schedule descriptors are then appended in
		// a fixed order, all in the general group, and they are created anew on each call.
		super.fillAttributesToCopy(descriptors);
		descriptors.add(new ClipboardAttributeDescriptor("schedulePolicy", "Schedule Policy", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("hours", "Hours", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("minutes", "Minutes", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("seconds", "Seconds", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("dayOfWeek", "Day of Week", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("day", "Day", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("month", "Month", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("year", "Year", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		descriptors.add(new ClipboardAttributeDescriptor("cronExpression", "Cron Expression", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
	}
	
}
