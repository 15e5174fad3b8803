/*
 * Supplies element id prefixes for the bpmsignal model from the UI plug-in's preference store. The
 * set of prefixes in use is built in two passes: the distinct public types of every element below
 * the root are gathered first, then each type's prefix is read, so a type shared by many elements
 * is looked up once. Types whose prefix is empty add nothing to the set.
 */
package com.cyderex.bpm.signal.ui;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.AbstractMFIdProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class BPMSignalIdProvider extends AbstractMFIdProvider {
	/**
	 * Collects the id prefixes configured for the public types of all elements below the root.
	 */
	protected Set<String> computeAllCurrentIdPrefixSet() {
		Set<Class<? extends IMFElement>> publicTypeSet = new HashSet<>();
		for (Iterator it = getRootElem().selectElements(".//*").iterator(); it
				.hasNext();) {
			IMFElement elem = (IMFElement) it.next();
			Class<? extends IMFElement> publicType = elem.getPublicType();
			if (publicType != null)
				publicTypeSet.add(publicType);
		}
		Set<String> idPrefixSet = new HashSet<>();
		for (Iterator<Class<? extends IMFElement>> it = publicTypeSet.iterator(); it.hasNext();) {
			Class<? extends IMFElement> publicType = it.next();
			String idPrefix = null;
			if (publicType != null)
				idPrefix = getIdPrefixFor(publicType);
			if (idPrefix != null && !idPrefix.equals(""))
				idPrefixSet.add(idPrefix);
		}
		return idPrefixSet;
	}
	
	public static String doGetIdPrefixFor(Class<? extends IMFElement> publicType) {
		String prefixPreferenceName = BPMSignalUIPreferenceConstants
				.getPrefixPreferenceName(publicType);
		String idPrefix = BPMSignalUIPlugin.getDefault().getPreferenceStore()
				.getString(prefixPreferenceName);
		// The preference is named MODELING_<fully qualified type name>_PREFIX, and a null result
		// becomes an empty string.
		return StringUtils.defaultString(idPrefix);
	}

	public String getIdPrefixFor(Class<? extends IMFElement> publicType) {
		return doGetIdPrefixFor(publicType);
	}
}
