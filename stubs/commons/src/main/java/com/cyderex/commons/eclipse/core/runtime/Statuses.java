// Stand-in for the host platform (com.cyderex MF framework): builds status objects.
package com.cyderex.commons.eclipse.core.runtime;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public final class Statuses {
	private Statuses() {
	}

	public static IStatus getErrorStatus(Throwable e, String message, Bundle bundle) {
		return new Status(IStatus.ERROR, bundle == null ? "com.cyderex.commons.mf" : bundle.getSymbolicName(), message, e);
	}
}
