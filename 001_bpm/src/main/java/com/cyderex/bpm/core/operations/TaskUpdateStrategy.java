/*
 * Schedules a task for the post-update pass when inputParameters, outputParameters, globalTask or
 * gr:showParameters is about to change; other attributes get only the parent's handling.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class TaskUpdateStrategy extends AbstractBPMNodeUpdateStrategy {

    @Override
    public void aboutToSetAttribute(IMFElement elem, String attrName,
            String value, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
        super.aboutToSetAttribute(elem, attrName, value, updater, debugInfo);
        if ("inputParameters".equals(attrName)
                || "outputParameters".equals(attrName)
                || "globalTask".equals(attrName)
                || "gr:showParameters".equals(attrName)) {
            // Only registers the element for later post-update; nothing is changed here.
            updater.prepareToPostUpdate(elem, getClass(), debugInfo);
        }
    }

}
