// Stand-in for the host platform (com.cyderex transform framework): the class loader Groovy templates are compiled with.
package com.cyderex.commons.transform.groovy;

/** Shared settings of the Groovy templates. */
public final class GroovyHelper {
	/** Loader that sees Groovy's runtime (this bundle re-exports the library bundle). */
	public static final ClassLoader CLASS_LOADER = GroovyHelper.class.getClassLoader();

	private GroovyHelper() {
	}
}
