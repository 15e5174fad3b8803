/*
 * Checked exception that GTHelper and GTPersister use to report global-task lookup, load and save
 * failures, with the usual four constructor forms.
 */
package com.cyderex.bpm.core.gt;

public class GTException extends Exception {
	
	private static final long serialVersionUID = -42690138547709999L;

	public GTException() {
		super();
	}

	public GTException(String message) {
		super(message);
	}

	public GTException(Throwable cause) {
		super(cause);
	}

	public GTException(String message, Throwable cause) {
		super(message, cause);
	}

}
