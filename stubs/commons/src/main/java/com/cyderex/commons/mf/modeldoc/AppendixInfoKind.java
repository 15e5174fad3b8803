// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

/** The kind of an appendix page. */
public final class AppendixInfoKind {
	public final String id;

	public AppendixInfoKind(String id) {
		this.id = id;
	}
}
