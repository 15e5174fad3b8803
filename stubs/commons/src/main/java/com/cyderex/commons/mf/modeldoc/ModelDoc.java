// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

/** Switches of the documentation generation. */
public final class ModelDoc {
	public static boolean ENABLE_DESCRIPTION = true;

	private ModelDoc() {
	}
}
