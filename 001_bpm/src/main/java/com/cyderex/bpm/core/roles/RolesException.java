package com.cyderex.bpm.core.roles;

/**
 * A {@link RolesException} describes an exceptional condition while handling roles.
 */
public class RolesException extends Exception {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 3232957968245152066L;

	/**
	 * @see java.lang.Exception#Exception()
	 */
	public RolesException() {
		super();
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.String)
	 */
	public RolesException(String message) {
		super(message);
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.Throwable)
	 */
	public RolesException(Throwable cause) {
		// saveRoles uses this form, so the message is the cause's toString.
		super(cause);
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.String, java.lang.Throwable)
	 */
	public RolesException(String message, Throwable cause) {
		// loadRoles uses this form, naming the file in the message.
		super(message, cause);
	}
}
