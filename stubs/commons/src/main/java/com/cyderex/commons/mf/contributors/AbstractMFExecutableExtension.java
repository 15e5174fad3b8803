// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.contributors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/** A class contributed through plugin.xml, with a priority: contributors run by increasing priority. */
public abstract class AbstractMFExecutableExtension implements IExecutableExtension {
	private final int priority;

	protected AbstractMFExecutableExtension(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
	}
}
