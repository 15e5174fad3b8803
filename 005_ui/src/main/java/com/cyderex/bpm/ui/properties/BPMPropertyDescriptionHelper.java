/*
 * Builds the lookup keys for property item descriptions. getDefault lazily creates one shared
 * instance bound to the UI plugin bundle. createKey1 turns a model element into an element key,
 * normalising a few element types, and passes it to createKey2. createKey2 fills in defaults and
 * upper-cases the category and property parts of the key.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public final class BPMPropertyDescriptionHelper extends
        MFPropertyItemDescriptionProvider {

    private static MFPropertyItemDescriptionProvider singleton;

    protected BPMPropertyDescriptionHelper(Bundle bundle) {
        super(bundle);
    }

    public static MFPropertyItemDescriptionProvider getDefault() {
        // Created on the first call and reused afterwards.
        if (singleton == null) {
            singleton = new BPMPropertyDescriptionHelper(Platform
                    .getBundle("com.cyderex.bpm.ui"));
        }
        return singleton;
    }

    public final PropertyItemDescriptionKey createKey1(IMFElement model,
            String propertyCategory, String propertyKey) {
        // Both strings must be non-null here, because toUpperCase is called on them directly;
        // createKey2 tolerates null instead.
        propertyCategory = propertyCategory.toUpperCase();
        propertyKey = propertyKey.toUpperCase();
        String elementKey = null;
        elementKey = model.getQName().getQualifiedName();
        // The first matching branch wins. Example: an IEvent whose qualified name is "Start"
        // becomes "StartEvent", while "EndEvent" is kept unchanged.
        if (model instanceof IFlowConnector) {
            elementKey = "SequenceFlow";
        } else if (model instanceof IIntermediateEvent) {
            elementKey = "IntermediateThrowingEvent";
        } else if (model instanceof IEvent && !elementKey.endsWith("Event")) {
            elementKey += "Event";
        } else if (model instanceof IBPMProject) {
            elementKey = "Process";
        }
        return createKey2(elementKey, null, propertyCategory, propertyKey,
                null);
    }

    public final PropertyItemDescriptionKey createKey2(String elementKey,
            String pluralElementLabel, String propertyCategory,
            String propertyKey, String onlyForNatureId) {
        // A null elementKey is treated as empty. The plural text falls back to the singular text
        // when no plural label is given.
        String elementRefText = getSplittedByUpperChars(StringUtils
                .defaultString(elementKey));
        String elementRefsText = StringUtils
                .defaultIfEmpty(pluralElementLabel, elementRefText);
        propertyCategory = StringUtils.defaultIfEmpty(propertyCategory,
                "GENERAL");
        propertyKey = StringUtils.defaultString(propertyKey);
        // "id" in any case becomes "Identifier", which is upper-cased below, so "Id" ends up as
        // "IDENTIFIER". An empty category becomes "GENERAL".
        if ("id".equalsIgnoreCase(propertyKey)) {
            propertyKey = "Identifier";
        }
        return new PropertyItemDescriptionKey(elementRefText, elementRefsText,
                elementKey, propertyCategory.toUpperCase(),
                propertyKey.toUpperCase(), onlyForNatureId);
    }
}
