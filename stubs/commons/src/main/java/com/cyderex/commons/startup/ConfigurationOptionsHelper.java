// Stand-in for the host platform (com.cyderex startup plug-in): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup;

/** The IDE's configuration options: this IDE supports BPM modeling. */
public final class ConfigurationOptionsHelper {
	private ConfigurationOptionsHelper() {
	}

	public static boolean supportBPMModeling() {
		return true;
	}
}
