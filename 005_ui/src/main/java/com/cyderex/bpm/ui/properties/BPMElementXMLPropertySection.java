/*
 * Configures the generic XML property section for BPM elements. Only the full XML view is enabled.
 * Labels, help ids and property descriptions come from this package's message bundle and the
 * shared description helper.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.AbstractXMLPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

import java.util.ResourceBundle;

public class BPMElementXMLPropertySection extends AbstractXMLPropertySection {

    /**
     * Loaded once when the class initializes; if the bundle is missing, ResourceBundle.getBundle
     * throws MissingResourceException and the class cannot load.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle("com.cyderex.bpm.ui.properties.XMLPropertySectionResourceBundleMessages");

    @Override
    protected final ResourceBundle getResourceBundle() {
        return RESOURCE_BUNDLE;
    }

    @Override
    protected String getShowXMLFullButtonLabel() {
        return "Show XML...";
    }

    @Override
    protected String generateShortXML(IMFElement model) throws Throwable {
        // Yields an empty string; the short view is switched off by isEnableShortXML below.
        return "";
    }

    @Override
    protected final boolean isEnableFullXML() {
        return true;
    }

    @Override
    protected final boolean isEnableShortXML() {
        return false;
    }

    @Override
    protected final String getHelpContextId(IMFElement model) {
        // Built from the runtime class, so each subclass gets its own help id ending in its simple
        // class name.
        return "com.cyderex.bpm.ui." + this.getClass().getSimpleName();
    }

    @Override
    protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
        return BPMPropertyDescriptionHelper.getDefault();
    }
}
