/*
 * Action definition item for distribution policies. It is enabled only when the effective policy
 * is "custom". The effective policy is the element's own distributionPolicy attribute, or the
 * value inherited from its parents when that is empty.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IActionDefinitionReference;
import com.cyderex.bpm.model.IDistributionPolicyHolder;
import com.cyderex.bpm.ui.properties.items.ActionDefinitionPropertyItem;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public final class DistributionPolicyActionDefinitionPropertyItem extends ActionDefinitionPropertyItem {

    public DistributionPolicyActionDefinitionPropertyItem( int externalEditorsCount )
    {
        super( AbstractBPMClipboardHandler.DISTRIBUTION_POLICY_ACTION_DEFINITION.getAttributeName(),
            AbstractBPMClipboardHandler.DISTRIBUTION_POLICY_ACTION_DEFINITION.getLabel(), "bpmDistributionPolicy",
            externalEditorsCount );
    }

    @Override
    protected boolean isRequired( IActionDefinitionReference actionDefinitionReference )
    {
        // The cast requires the reference to also be an IDistributionPolicyHolder; any other type
        // throws ClassCastException.
        IDistributionPolicyHolder holder = (IDistributionPolicyHolder) actionDefinitionReference;
        // The element's own non-empty value wins; otherwise the inherited value is used,
        // defaulting to "". For example, an own value of "" with a parent value of "custom" makes
        // the item required.
        String policy =
            Strings2.defaultIfEmpty( holder.valueOf( "@distributionPolicy" ), BPMHelper.getInheritedAttributeValue(
                holder.getParentElement(), "distributionPolicy", "" ) );
        return "custom".equals( policy );
    }

    @Override
    public void refresh( List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data )
    {
        // Enablement is recomputed on every refresh, before the inherited refresh runs.
        setEnabled( isRequired( (IActionDefinitionReference) model ) );
        super.refresh( models, model, commonParent, data );
    }

}
