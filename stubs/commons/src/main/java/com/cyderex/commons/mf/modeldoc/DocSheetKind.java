// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

/** The kind of a documentation sheet; its pages are named with the prefix. */
public final class DocSheetKind {
	public final String id;
	public final String pagePrefix;

	public DocSheetKind(String id, String pagePrefix) {
		this.id = id;
		this.pagePrefix = pagePrefix;
	}

	@Override
	public String toString() {
		return id;
	}
}
