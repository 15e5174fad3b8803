/*
 * Defines the BPM-specific property groups as shared constants, each with an id and a display
 * name. The class is final and its constructor protected, so only this package can create more
 * groups.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.MFCommonPropertyGroup;

public final class BPMPropertyGroup extends MFCommonPropertyGroup {
	
	protected BPMPropertyGroup(String id, String name) {
		super(id, name);
	}

	public final static IPropertyGroup DURATION = new BPMPropertyGroup("duration", "Duration");
	public final static IPropertyGroup NOTIFICATION = new BPMPropertyGroup("notification", "Notification");
	public final static IPropertyGroup SOCIAL = new BPMPropertyGroup("social", "Social");
}
