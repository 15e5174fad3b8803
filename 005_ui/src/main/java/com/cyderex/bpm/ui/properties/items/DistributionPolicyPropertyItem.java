/*
 * A combo property item for the distributionPolicy attribute, listing DistributionPolicy values
 * with their labels. On refresh it passes setText the element's own value, the value inherited
 * from its parent element, and INHERITED_LABEL.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DistributionPolicy;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IDistributionPolicyHolder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;

import java.util.List;

public final class DistributionPolicyPropertyItem extends ComboPropertyItem {
   public DistributionPolicyPropertyItem(int externalEditorsCount) {
      super("distributionPolicy", AbstractBPMClipboardHandler.DISTRIBUTION_POLICY_PROPERTY.getLabel(), externalEditorsCount, false);
   }

   public String getToolTipKey() { return "Distribution Policy"; }

   protected void notifyCreated() {
      this.setItems(DistributionPolicy.VALUES, DistributionPolicy.LABELS, "", "", "");
   }

   @Override
   public void refresh(List<IMFElement> list, IMFElement model, IMFElement commonParent, Object data) {
      // The model is cast without a check, so refresh expects a non-null
      // IDistributionPolicyHolder; a null model throws at getParentElement.
      IDistributionPolicyHolder holder = (IDistributionPolicyHolder)model;
      String policy = BPMHelper.getInheritedAttributeValue(holder.getParentElement(), "distributionPolicy", "");
      this.setText(holder.valueOf("@distributionPolicy"), policy, DistributionPolicy.INHERITED_LABEL);
   }
}
