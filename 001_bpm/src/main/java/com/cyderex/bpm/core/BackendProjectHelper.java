/*
 * Finds the business backend project for a workspace project by reflection, so this bundle reaches
 * the com.cyderex.ide.core bundle without compiling against it. The loaded class is cached in a
 * static field after the first lookup, and each call then finds and invokes the static method on
 * it.
 */
package com.cyderex.bpm.core;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.cyderex.commons.mf.IBusinessBackendProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;

public final class BackendProjectHelper {

	private static Class<?> BUSINESS_PROJECT_CLASS = null;
	
	private BackendProjectHelper() {
	}
	
	private static final Class<?> getBusinessProject() throws ClassNotFoundException {
		if (BUSINESS_PROJECT_CLASS == null) {
			BUSINESS_PROJECT_CLASS = Platform
					.getBundle("com.cyderex.ide.core")//$NON-NLS-1$
					.loadClass("com.cyderex.ide.core.BusinessProject"); //$NON-NLS-1$
			Preconditions.checkNotNull(BUSINESS_PROJECT_CLASS);
		}

		return BUSINESS_PROJECT_CLASS;
	}
	
	/**
	 * Reflectively invokes BusinessProject.getBusinessBackendProject(IProject) from the
	 * com.cyderex.ide.core bundle.
	 */
	public static final IBusinessBackendProject getBusinessBackendProject(IProject project) {
		Class<?> businessProject;
		try {
			businessProject = getBusinessProject();
			return (IBusinessBackendProject) businessProject.getMethod("getBusinessBackendProject", 
					new Class[] {IProject.class}).invoke(null, project);
		} catch (Exception e) {
			// Propagate rethrows the exception, wrapping checked ones as unchecked.
			Throwables.propagate(e);
		}

		return null;
	}
	
}
