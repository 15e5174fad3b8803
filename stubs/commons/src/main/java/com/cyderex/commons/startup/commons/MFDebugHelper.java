// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup.commons;

/** Debug switches and trace output of the platform (on with the system property wr.dev.environment). */
public final class MFDebugHelper {
	public static final boolean ENABLED = "true".equalsIgnoreCase(System.getProperty("wr.dev.environment"));
	public static final String MULTI_SPACE = "    ";

	private MFDebugHelper() {
	}

	/** Prints a trace line saying where it comes from. */
	public static void printOutTraceLine() {
		System.out.println(new Throwable().getStackTrace()[1]);
	}

	/** Prints a trace line with where it comes from. */
	public static void printOutTraceLine(String message) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		System.out.println(caller + ": " + message);
	}
}
