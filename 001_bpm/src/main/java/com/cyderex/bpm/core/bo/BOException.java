/*
 * Checked exception of the bo package; its four constructors pass the message and cause unchanged
 * to Exception.
 */
package com.cyderex.bpm.core.bo;

public class BOException extends Exception {

	private static final long serialVersionUID = 1L;

	public BOException() {
		super();
	}

	public BOException(String message) {
		super(message);
	}

	public BOException(Throwable cause) {
		super(cause);
	}

	public BOException(String message, Throwable cause) {
		super(message, cause);
	}

}
