// Stand-in for the host platform: org.eclipse.jface.util.Assert, removed from modern JFace and still called by GEF 3.2.
package org.eclipse.jface.util;

/**
 * The assertions GEF 3.2 calls; each throws when the condition does not hold.
 */
public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		isNotNull(object, ""); //$NON-NLS-1$
	}

	public static void isNotNull(Object object, String message) {
		if (object == null)
			throw new IllegalArgumentException("null argument: " + message); //$NON-NLS-1$
	}

	public static boolean isTrue(boolean expression) {
		return isTrue(expression, ""); //$NON-NLS-1$
	}

	public static boolean isTrue(boolean expression, String message) {
		if (!expression)
			throw new IllegalStateException("assertion failed: " + message); //$NON-NLS-1$
		return expression;
	}
}
