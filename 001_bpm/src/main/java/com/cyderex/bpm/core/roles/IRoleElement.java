package com.cyderex.bpm.core.roles;

/**
 * Common contract of Role and Participant. getLocation is the identity string: Role returns its
 * UUID, while Participant joins all five of its text fields.
 */
public interface IRoleElement {

	/**
	 * Returns the location according to which the elements are identified.
	 * 
	 * @return the location
	 */
	public abstract String getLocation();

	/**
	 * Returns the parent {@link RolesRoot}.
	 * 
	 * @return the parent {@link RolesRoot}
	 */
	public abstract RolesRoot getRolesRoot();

	/**
	 * Sets the analyst note.
	 * 
	 * @param analystNote
	 *            the analyst note to set.
	 */
	public abstract void setAnalystNote(String analystNote);

	/**
	 * Returns the analyst note.
	 * 
	 * @return the analyst note
	 */
	public abstract String getAnalystNote();

	/**
	 * Sets the project documentation.
	 * 
	 * @param projectDocumentation
	 *            the project documentation to set
	 */
	public abstract void setProjectDocumentation(String projectDocumentation);

	/**
	 * Returns the project documentation.
	 * 
	 * @return the project documentation
	 */
	public abstract String getProjectDocumentation();

}
