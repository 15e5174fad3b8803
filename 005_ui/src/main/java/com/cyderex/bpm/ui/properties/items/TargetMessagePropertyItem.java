/*
 * Sets up the element-reference item for target messages. It takes the attribute name and label
 * from the clipboard handler's target-message property and uses the message selection type and the
 * catching-message dialog help id.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.helpers.BPMSelectionHelper;

import org.eclipse.swt.graphics.Image;

/**
 * Implements the {@link IMFPropertyItem} interface to show the event
 * properties.
 */
public class TargetMessagePropertyItem extends BPMElementRefPropertyItem {

  /**
   * Creates a new instance.
   */  
  public TargetMessagePropertyItem(int externalEditorsCount) {
    super(AbstractBPMClipboardHandler.TARGET_MESSAGE_PROPERTY.getAttributeName(),
        AbstractBPMClipboardHandler.TARGET_MESSAGE_PROPERTY.getLabel(),
        BPMSelectionHelper.SelectionType.MESSAGE,
        "com.cyderex.bpm.ui.CatchingMessageSelectionDialog", //$NON-NLS-1$
        externalEditorsCount);
  }
  
  public String getToolTipKey() {
    return "Target Message Event";
  }
  
  /**
   * The browse link shows the disabled start-message icon when it cannot be used.
   */
  @Override
  protected Image getBrowseLinkDisableImage() {
    return BPMImages.START_MESSAGE.getDisabled();
  };

}
