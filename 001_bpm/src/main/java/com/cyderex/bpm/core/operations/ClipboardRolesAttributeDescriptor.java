/*
 * External id references descriptor fixed to the roles attribute, labelled Roles, with the general
 * documentation type and the general property group.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

public final class ClipboardRolesAttributeDescriptor extends
        AbstractClipboardExternarlIdRefsAttributeDescriptor {

    public ClipboardRolesAttributeDescriptor() {
        super("roles", "Roles", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
    }

	
}
