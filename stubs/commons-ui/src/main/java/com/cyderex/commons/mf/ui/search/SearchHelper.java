// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

/** Builds search patterns. */
public final class SearchHelper {
	private SearchHelper() {
	}

	/**
	 * Appends the element's uuid and id to the '|'-separated alternatives of a pattern, each qualified by the
	 * uuid of its model ("modelUuid#id", as {@link #qualify} qualifies the ids a model refers to), so that they
	 * match only references within the element's own model; the id comes last, the final id of the pattern.
	 */
	public static void appendPattern(IMFElement element, StringBuilder patterns, boolean withUUID) {
		IMFRootElement root = element.getRootElement();
		if (withUUID) {
			append(patterns, qualify(root, element.valueOf("@uuid")));
		}
		append(patterns, qualify(root, element.valueOf("@id")));
	}

	/** An id referred to within a model, qualified by the model's uuid; null for an empty id. */
	public static String qualify(IMFRootElement root, String id) {
		return id == null || id.isEmpty() ? null : root.valueOf("@uuid") + "#" + id;
	}

	private static void append(StringBuilder patterns, String id) {
		if (id != null) {
			if (patterns.length() > 0) {
				patterns.append('|');
			}
			patterns.append(id);
		}
	}
}
