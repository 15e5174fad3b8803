/*
 * Clipboard handling for task activities. It holds the option arrays for social task settings and,
 * when social support is switched on by system property, also copies three social attributes.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.bpm.model.BPMPropertyGroup;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class TaskClipboardHandler extends ActivityClipboardHandler {
	
    public static final String[] SOCIAL_TASK_BASE_TYPES = new String[] {
        "",
        "Publish",
        "Invite",
    };
    /**
     * Starts with the base types in the same order and adds three more, so an index that is valid
     * in the base array means the same type here.
     */
    public final static String[] SOCIAL_TASK_FULL_TYPES = new String[] {
        "",
        "Publish",
        "Invite",
        "Comment",
        "Vote",
        "Rank",
    };
    public final static String[] SOCIAL_AUDIENCE_SCOPE_VALUES = new String[] {
        "",
        "Multicast",
        "Unicast",
    };
    /**
     * Index-aligned with SOCIAL_AUDIENCE_SCOPE_VALUES, so the empty stored value is shown as
     * Broadcast.
     */
    public final static String[] SOCIAL_AUDIENCE_SCOPE_LABELS = new String[] {
        "Broadcast",
        "Multicast",
        "Unicast",
    };
    
    public static final boolean ENABLE_DURATION = false;

    /**
     * Read once at class load. Only a value of "true", in any letter case, enables it, and a
     * missing property leaves it false.
     */
    public static final boolean ENABLED_SOCIAL1 = "true".equalsIgnoreCase(System.getProperty("socialExtensionEnabled"));
    public static final boolean ENABLED_SOCIAL2 = "true".equalsIgnoreCase(System.getProperty("socialExtension2Enabled"));
	
	public TaskClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlersByType, Class<? extends IMFElement> elemType) {
		super(handlersByType, elemType);
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> descriptors) {
		super.fillAttributesToCopy(descriptors);
		// Either flag enables the same three descriptors, and fresh descriptor instances are
		// created on each call.
		if (ENABLED_SOCIAL1 || ENABLED_SOCIAL2) {
			descriptors.add(new ClipboardAttributeDescriptor("socialTaskType", "Task Type", BPMDocAttributeType.SOCIAL, BPMPropertyGroup.SOCIAL));
			descriptors.add(new ClipboardAttributeDescriptor("socialAudienceScope", "Audience Scope", BPMDocAttributeType.SOCIAL, BPMPropertyGroup.SOCIAL));
			descriptors.add(new ClipboardAttributeDescriptor("socialNetworkImages", "Social Networks", BPMDocAttributeType.SOCIAL, BPMPropertyGroup.SOCIAL));
		}
	}
}
