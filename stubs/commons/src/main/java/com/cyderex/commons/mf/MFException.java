// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

public class MFException extends Exception {
	private static final long serialVersionUID = 1L;

	public MFException(String message) {
		super(message);
	}

	public MFException(String message, Throwable cause) {
		super(message, cause);
	}
}
