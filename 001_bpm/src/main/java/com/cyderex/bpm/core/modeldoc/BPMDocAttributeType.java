/*
 * Declares the BPM-specific attribute types, each pairing a constant identifier with its display
 * label.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/**
 * Interface fields are implicitly public static final, so each attribute type is created once and
 * shared by all users.
 */
public interface BPMDocAttributeType {
	ModelDocAttributeType PUBLISH = new ModelDocAttributeType("PUBLISH", "Publish");
	ModelDocAttributeType CONDITION = new ModelDocAttributeType("CONDITION", "Condition");
	ModelDocAttributeType DURATION_PROCESSING = new ModelDocAttributeType("DURATION_PROCESSING", "Processing Time");
	ModelDocAttributeType DURATION_WAIT = new ModelDocAttributeType("DURATION_WAIT", "Wait Time");
	ModelDocAttributeType NOTIFICATION = new ModelDocAttributeType("NOTIFICATION", "Notification");
	ModelDocAttributeType SOCIAL = new ModelDocAttributeType("SOCIAL", "Social");
}
