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

	/** True when the string is null, empty or only whitespace. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The part before the last occurrence of the separator (the whole string when it does not occur). */
	public static String substringBeforeLast(String s, String separator) {
		int index = s == null ? -1 : s.lastIndexOf(separator);
		return index < 0 ? s : s.substring(0, index);
	}
}
