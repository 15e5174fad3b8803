// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import java.util.HashMap;
import java.util.Map;

/** The user's choices for one documentation run. */
public class GenerationSettings {
	private final Map<String, Boolean> customPrefs = new HashMap<String, Boolean>();

	public final boolean getCustomBooleanValue(CustomBooleanPref pref) {
		Boolean value = customPrefs.get(pref.key);
		return value != null ? value.booleanValue() : pref.defaultValue;
	}

	public final void setCustomPref(String key, boolean value) {
		customPrefs.put(key, Boolean.valueOf(value));
	}

	/** A yes/no choice offered in the generation dialog. */
	public static final class CustomBooleanPref {
		public final String key;
		public final String label;
		public final boolean defaultValue;

		public CustomBooleanPref(String key, String label, boolean defaultValue) {
			this.key = key;
			this.label = label;
			this.defaultValue = defaultValue;
		}
	}
}
