/*
 * Supplies identifier prefixes for model elements, read from the plug-in preference store.
 * computeAllCurrentIdPrefixSet walks every element under the root, collects the distinct public
 * types, and maps each type through getIdPrefixFor. That method delegates to the static
 * doGetIdPrefixFor, so callers without an instance get the same lookup.
 */
package com.cyderex.bpm.ui;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.AbstractMFIdProvider;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class BPMIdProvider extends AbstractMFIdProvider {

    /**
     * Collecting types first means each type's preference is read once, however many elements
     * share it.
     */
    protected Set<String> computeAllCurrentIdPrefixSet() {
        Set<Class<? extends IMFElement>> publicTypeSet = new HashSet<Class<? extends IMFElement>>();
        for(IMFElement elem : getRootElem().selectElements(".//*")) {
            Class<? extends IMFElement> publicType = elem.getPublicType();
            if (publicType != null) {
                publicTypeSet.add(publicType);
            }
        }
        Set<String> idPrefixSet = new HashSet<String>();
        for(Class<? extends IMFElement> publicType : publicTypeSet) {
            String idPrefix = null;
            if (publicType != null) {
                idPrefix = getIdPrefixFor(publicType);
            }
            // Types whose prefix comes back empty are left out of the result.
            if (idPrefix != null && !idPrefix.equals("")) {
                idPrefixSet.add(idPrefix);
            }
        }
        return idPrefixSet;
    }

    public String getIdPrefixFor(Class<? extends IMFElement> publicType) {
        return doGetIdPrefixFor(publicType);
    }

    /**
     * The key is built from the type's class name, so the default from BPMUIPreferenceConstants
     * applies until a user stores another value; a null from the store becomes an empty string.
     */
    public static String doGetIdPrefixFor(Class<? extends IMFElement> publicType) {
        String prefixPreferenceName = BPMUIPreferenceConstants.getPrefixPreferenceName(publicType);
        String idPrefix = BPMUIPlugin.getDefault().getPreferenceStore().getString(prefixPreferenceName);
        return StringUtils.defaultString(idPrefix);
    }
}
