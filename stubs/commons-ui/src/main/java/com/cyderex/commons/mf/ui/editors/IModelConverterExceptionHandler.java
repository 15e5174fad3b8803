// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.lang.reflect.InvocationTargetException;

import org.osgi.framework.Bundle;

/** Handles a model that could not be converted when it was opened. */
public interface IModelConverterExceptionHandler {
	/** Builds the handler a model names. */
	final class Helper {
		private Helper() {
		}

		/** An instance of the named class of the bundle; null when no class is named. */
		public static IModelConverterExceptionHandler buildHanlder(Bundle bundle, String className, String modelId)
				throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException,
				InvocationTargetException {
			if (className == null || className.trim().isEmpty()) {
				return null;
			}
			return (IModelConverterExceptionHandler) bundle.loadClass(className.trim()).getDeclaredConstructor()
					.newInstance();
		}
	}
}
