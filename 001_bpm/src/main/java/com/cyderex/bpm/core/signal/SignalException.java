/*
 * Checked exception for signal operations; ParametersCouplingData catches it from
 * SignalHelper.getSignalByUUID and then treats the signal as absent.
 */
package com.cyderex.bpm.core.signal;

public class SignalException extends Exception {

	private static final long serialVersionUID = 1L;

	public SignalException() {
		super();
	}

	public SignalException(String message) {
		super(message);
	}

	public SignalException(Throwable cause) {
		super(cause);
	}

	public SignalException(String message, Throwable cause) {
		super(message, cause);
	}

}
