// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.base;

/** String helpers. */
public final class Strings2 {
	private Strings2() {
	}

	/** The string, or the default when it is null or empty. */
	public static String defaultIfEmpty(String s, String defaultValue) {
		return s == null || s.isEmpty() ? defaultValue : s;
	}
}
