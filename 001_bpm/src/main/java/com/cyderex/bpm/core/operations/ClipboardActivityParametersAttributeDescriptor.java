/*
 * Order descriptor for an element's activity parameters, together with the edit policy strings
 * that a parameter can use.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;

public final class ClipboardActivityParametersAttributeDescriptor extends
		ClipboardOrderAttributeDescriptor {

	
    /**
     * The policy list starts with an empty string, before these three values.
     */
    public static final String READ_ONLY_EDIT_POLICY = "Read Only";

    public static final String EDITABLE_EDIT_POLICY = "Editable";

    public static final String MANDATORY_EDIT_POLICY = "Editable Mandatory";
	
	/**
	 * Available parameter edit policies.
	 */
	public static final String[] AVAILABLE_PARAMETER_EDIT_POLICIES = 
		{"", READ_ONLY_EDIT_POLICY, EDITABLE_EDIT_POLICY, MANDATORY_EDIT_POLICY};

	
	public ClipboardActivityParametersAttributeDescriptor() {
		// This is the same parameterOrder attribute that BPMElementPostUpdateStrategy keeps in
		// line with the activity parameter list. The third argument is null.
		super("parameterOrder", "Parameters", null,
				ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	}

}
