/*
 * A text-field property item for the code attribute, taking its attribute name and label from
 * CODE_PROPERTY and passing false to TextFieldPropertyItem.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;

public final class CodePropertyItem extends TextFieldPropertyItem {
   public CodePropertyItem(int externalEditorsCount) {
      super(AbstractBPMClipboardHandler.CODE_PROPERTY.getAttributeName(),
            AbstractBPMClipboardHandler.CODE_PROPERTY.getLabel(), false, externalEditorsCount);
   }
}
