// Stand-in for the host platform (com.cyderex startup plug-in): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup;

/** How the IDE runs: UI tests mode is switched on by the system property {@value #UI_TESTS_PROPERTY}=true. */
public final class RunningMode {
	public static final String UI_TESTS_PROPERTY = "com.cyderex.uiTests";

	private RunningMode() {
	}

	public static boolean isUITestsMode() {
		return Boolean.getBoolean(UI_TESTS_PROPERTY);
	}
}
