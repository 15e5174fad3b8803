/*
 * External id references descriptor for a port parameter attribute.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

public final class ClipboardPortDefinitionAttributeDescriptor extends
        AbstractClipboardExternarlIdRefsAttributeDescriptor {

    public ClipboardPortDefinitionAttributeDescriptor(boolean isInput) {
        // isInput picks both the name and the label. true gives targetPortParameter with "Target
        // Port Parameter"; false gives sourcePortParameter with "Source Port Parameter".
        super(isInput ? "targetPortParameter" : "sourcePortParameter",
                isInput ? "Target Port Parameter" : "Source Port Parameter", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
    }

	
}
