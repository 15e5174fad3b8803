// Stand-in for the host platform (com.cyderex transform framework): the failure of a template transformation.
package com.cyderex.commons.transform;

/** A template could not be read, compiled or evaluated. */
public class TransformException extends Exception {
	private static final long serialVersionUID = 1L;

	public TransformException(String message, Throwable cause) {
		super(message, cause);
	}
}
