// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFElement;

/** Builds search patterns. */
public final class SearchHelper {
	private SearchHelper() {
	}

	/** Appends the element's id (and its uuid) to the '|'-separated alternatives of a pattern. */
	public static void appendPattern(IMFElement element, StringBuilder patterns, boolean withUUID) {
		append(patterns, element.valueOf("@id"));
		if (withUUID) {
			append(patterns, element.valueOf("@uuid"));
		}
	}

	private static void append(StringBuilder patterns, String id) {
		if (id != null && !id.isEmpty()) {
			if (patterns.length() > 0) {
				patterns.append('|');
			}
			patterns.append(id);
		}
	}
}
