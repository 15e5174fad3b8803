// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Converts a model of an older format when it is read. */
public interface IMFModelConverter {
	/** A model could not be converted. */
	class ModelConverterException extends Exception {
		private static final long serialVersionUID = 1L;

		public ModelConverterException(String message) {
			super(message);
		}
	}
}
