package com.cyderex.bpm.core.roles;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;

/**
 * A participant belongs to the Role given at construction and keeps it for life. Every text field
 * is stored as an empty string instead of null, so the getters never return null. Equality, hash
 * and location use only the five text fields and ignore the parent role.
 */
public final class Participant implements IRoleElement {

	/**
	 * The label for {@link #getName()}.
	 */
	public static final String NAME_LABEL = "Username";

	/**
	 * The label for {@link #getPassword()}.
	 */
	public static final String PASSWORD_LABEL = "Password";

	/**
	 * The label for {@link #getEmail()}.
	 */
	public static final String EMAIL_LABEL = "E-mail";

	/**
	 * The qualified name of the element {@link Participant}.
	 */
	public static final String QUALIFIED_ELEMENT_NAME = "Participant";

	/**
	 * The parent {@link RolesRoot}.
	 */
	private final RolesRoot root;

	/**
	 * The parent {@link Role}.
	 */
	private final Role parentRole;

	/**
	 * @see #getName()
	 */
	private String name = "";

	/**
	 * @see #getPassword()
	 */
	private String password = "";

	/**
	 * @see #getEmail()
	 */
	private String email = "";

	/**
	 * @see #getAnalystNote()
	 */
	private String analystNote;

	/**
	 * @see #getProjectDocumentation()
	 */
	private String projectDocumentation;

	/**
	 * Creates a new {@link Participant}.
	 * 
	 * @param parentRole
	 *            the parent {@link Role}
	 * @param name
	 *            the {@link #getName() name}
	 * @param password
	 *            the {@link #getPassword() password}
	 * @param email
	 *            the {@link #getEmail() e-mail}
	 * @param comment
	 *            the {@link #getAnalystNote() analyst note}
	 * @param projectDocumentation
	 *            the {@link #getProjectDocumentation() project documentation}
	 */
	public Participant(Role parentRole, String name, String password, String email, String comment, String projectDocumentation) {
		this.parentRole = parentRole;
		// The root is taken from the parent role. A null parentRole fails here with
		// NullPointerException, and a role without a root fails the assertion.
		this.root = parentRole.getRolesRoot();
		Assert.isNotNull(root);

		// Each setter turns null into "", so a participant built with null values equals one built
		// with empty strings.
		this.setName(name);
		this.setPassword(password);
		this.setEmail(email);
		this.setAnalystNote(comment);
		this.setProjectDocumentation(projectDocumentation);
	}

	/**
	 * Returns the parent {@link RolesRoot}.
	 * 
	 * @return the parent {@link RolesRoot}
	 */
	public final RolesRoot getRolesRoot() {
		return this.root;
	}

	/**
	 * Returns the parent {@link Role}.
	 * 
	 * @return the parent {@link Role}
	 */
	public final Role getRole() {
		return this.parentRole;
	}

	/**
	 * Sets the participant name.
	 * 
	 * @param name
	 *            the participant name to set.
	 */
	private void setName(String name) {
		this.name = StringUtils.defaultString(name);
	}

	/**
	 * Sets the participant password.
	 * 
	 * @param password
	 *            the participant password to set.
	 */
	private void setPassword(String password) {
		this.password = StringUtils.defaultString(password);
	}

	/**
	 * Sets the participant e-mail.
	 * 
	 * @param email
	 *            the participant e-mail to set.
	 */
	private void setEmail(String email) {
		this.email = StringUtils.defaultString(email);
	}

	/**
	 * Returns the participant name.
	 * 
	 * @return the participant name
	 */
	public String getName() {
		return StringUtils.defaultString(this.name);
	}

	/**
	 * Returns the participant password.
	 * 
	 * @return the participant password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Returns the participant e-mail.
	 * 
	 * @return the participant e-mail
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Sets the analyst note.
	 * 
	 * @param analystNote
	 *            the analyst note to set.
	 */
	public void setAnalystNote(String analystNote) {
		this.analystNote = StringUtils.defaultString(analystNote);
	}

	/**
	 * Returns the analyst note.
	 * 
	 * @return the analyst note
	 */
	public String getAnalystNote() {
		return StringUtils.defaultString(this.analystNote);
	}

	/**
	 * Sets the project documentation.
	 * 
	 * @param projectDocumentation
	 *            the project documentation to set
	 */
	public void setProjectDocumentation(String projectDocumentation) {
		this.projectDocumentation = StringUtils.defaultString(projectDocumentation);
	}

	/**
	 * Returns the project documentation.
	 * 
	 * @return the project documentation
	 */
	public String getProjectDocumentation() {
		return StringUtils.defaultString(this.projectDocumentation);
	}

	/**
	 * Returns a clone of this {@link Participant}.
	 * 
	 * @param parentRole
	 *            the parent {@link Role}
	 * @return a clone of this {@link Participant}
	 */
	Participant getClone(Role parentRole) {
		// The raw fields are copied, and they are never null after construction. The copy is bound
		// to the given role, which lets Role.setParticipantList's parent check pass when the copy
		// is put into that role.
		final Participant output = new Participant(parentRole, this.name, this.password, this.email, this.analystNote, this.projectDocumentation);
		return output;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("Participant")
				.append(" ")
				.append("name")
				.append("='")
				.append(this.getName())
				.append("'")
				.append(" ")
				.append("password")
				.append("='")
				.append(this.getPassword())
				.append("'")
				.append(" ")
				.append("email")
				.append("='")
				.append(this.getEmail())
				.append("'")
				.append(" comment='")
				.append(this.getAnalystNote())
				.append("'")
				.append("'")
				.append(" projectDocumentation='")
				.append(this.getProjectDocumentation())
				.append("'");

		return sb.toString();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Hashes the same five fields that equals compares. All are non-null, so the StringBuilder
		// wrapping never adds the text "null".
		return new StringBuilder().append(this.name).toString().hashCode()
				^ new StringBuilder().append(this.password).toString().hashCode()
				^ new StringBuilder().append(this.email).toString().hashCode()
				^ this.getAnalystNote().hashCode()
				^ this.getProjectDocumentation().hashCode();
	}

	/**
	 * @see com.cyderex.bpm.core.roles.IRoleElement#getLocation()
	 */
	public final String getLocation() {
		// Fields are joined with "_$_". For example, name "bob", password "x" and the rest empty
		// give "bob_$_x_$__$__$_".
		return new StringBuilder().append(this.getName())
				.append("_$_")
				.append(this.getPassword())
				.append("_$_")
				.append(this.getEmail())
				.append("_$_")
				.append(this.getAnalystNote())
				.append("_$_")
				.append(this.getProjectDocumentation())
				.toString();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof also returns false for null.
		if (!(obj instanceof Participant)) {
			return false;
		}
		final Participant other = (Participant) obj;
		if (!ObjectUtils.equals(this.name, other.name)) {
			return false;
		}
		if (!ObjectUtils.equals(this.password, other.password)) {
			return false;
		}
		if (!ObjectUtils.equals(this.email, other.email)) {
			return false;
		}
		if (!ObjectUtils.equals(this.getAnalystNote(), other.getAnalystNote())) {
			return false;
		}
		if (!ObjectUtils.equals(this.getProjectDocumentation(), other.getProjectDocumentation())) {
			return false;
		}
		return true;
	}
}
