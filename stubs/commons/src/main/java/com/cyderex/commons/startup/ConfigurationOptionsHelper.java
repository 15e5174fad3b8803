// Stand-in for the host platform (com.cyderex startup plug-in): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup;

/**
 * The IDE's configuration options. BPM modeling is supported unless the system property
 * {@value #SUPPORT_BPM_MODELING_PROPERTY}=false is set.
 */
public final class ConfigurationOptionsHelper {
	public static final String SUPPORT_BPM_MODELING_PROPERTY = "com.cyderex.supportBPMModeling";

	private ConfigurationOptionsHelper() {
	}

	public static boolean supportBPMModeling() {
		return !"false".equals(System.getProperty(SUPPORT_BPM_MODELING_PROPERTY));
	}
}
