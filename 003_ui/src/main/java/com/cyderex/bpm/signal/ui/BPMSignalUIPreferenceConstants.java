package com.cyderex.bpm.signal.ui;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.jface.preference.IPreferenceStore;

public class BPMSignalUIPreferenceConstants {
	/**
	 * @param store
	 */
	public static final void initializeDefaultValues(IPreferenceStore store) {
	}

	/**
	 * @param publicType
	 * @param value
	 * @param store
	 */
	private static void setDefaultPrefix(Class<? extends IMFElement> publicType,
			String value, IPreferenceStore store) {
		// Uses the same key builder as doGetIdPrefixFor, so defaults and lookups address the same
		// preference.
		store.setDefault(getPrefixPreferenceName(publicType), value);
	}

	/**
	 * @param publicType
	 * @return the name of the preference holding the id prefix of the given type
	 */
	public static final String getPrefixPreferenceName(Class<? extends IMFElement> publicType) {
		// One key per public type from its fully qualified name, e.g. a.b.IFoo gives
		// "MODELING_a.b.IFoo_PREFIX"; renaming or moving the type changes the key.
		return "MODELING_" + publicType.getName() + "_PREFIX";
	}
}
