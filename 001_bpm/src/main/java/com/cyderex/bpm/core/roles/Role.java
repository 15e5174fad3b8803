package com.cyderex.bpm.core.roles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;

/**
 * A role is identified by its UUID and owns a sorted list of participants. Renames are reported to
 * the parent RolesRoot so it can keep its name lookup current.
 */
public final class Role implements IRoleElement {

	/**
	 * The qualified name of the element {@link Role}.
	 */
	public static final String QUALIFIED_ELEMENT_NAME = "Role";

	/**
	 * The {@link #QUALIFIED_ELEMENT_NAME} attribute name for the {@link #getUUID() UUID}.
	 */
	public static final String UUID_ATTR_NAME = "uuid";

	/**
	 * The parent {@link RolesRoot}.
	 */
	private final RolesRoot root;

	/**
	 * @see #getName()
	 */
	private String name = "";

	/**
	 * @see #getUUID()
	 */
	private final String uuid;

	/**
	 * @see #getParticipantList()
	 */
	private final List<Participant> participantList = new ArrayList<Participant>();

	/**
	 * @see #getAnalystNote()
	 */
	private String analystNote;

	/**
	 * @see #getProjectDocumentation()
	 */
	private String projectDocumentation;

	/**
	 * Creates a new {@link Role}.
	 * 
	 * @param root
	 *            the {@link RolesRoot}
	 * @param uuid
	 *            the {@link #getUUID() uuid}
	 */
	public Role(RolesRoot root, String uuid) {
		this.uuid = uuid;
		this.root = root;
		// root must not be null. The uuid is stored before this check, and the default name needs
		// the root.
		Assert.isNotNull(root);
		this.name = generateName(root);
	}

	/**
	 * Returns the role UUID.
	 * 
	 * @return the role UUID
	 */
	public String getUUID() {
		return this.uuid;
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
	 * Sets the participants.
	 * 
	 * @param participantList
	 *            the participants
	 */
	public final void setParticipantList(List<Participant> participantList) {
		// Replaces the whole list, and null or empty input just clears it. Entries are sorted
		// case-insensitively by name, with ties broken by toString, so the stored order never
		// follows the input order.
		this.participantList.clear();
		if (participantList == null || participantList.isEmpty()) {
			return;
		}
		this.participantList.addAll(participantList);
		// order elements
		Collections.sort(this.participantList, new Comparator<Participant>() {
			@Override
			public int compare(Participant o1, Participant o2) {
				int c = o1.getName().compareToIgnoreCase(o2.getName());
				if (c == 0) {
					c = o1.toString().compareToIgnoreCase(o2.toString());
				}
				return c;
			}
		});
		for (Participant participant : this.participantList) {
			// Each participant must have been created with this exact role as parent; the check
			// compares identity, not equals.
			Assert.isTrue(participant.getRole() == this, "Role mismatch");
		}
	}

	/**
	 * Returns the participants as an unmodifiable list.
	 * 
	 * @return the participants as an unmodifiable list
	 */
	public final List<Participant> getParticipantList() {
		// Copying before wrapping means later changes to the role do not show through a list
		// already returned.
		return Collections.unmodifiableList(new ArrayList<Participant>(this.participantList));
	}

	/**
	 * Given a {@link RolesRoot}, generates an unique {@link Role} name.
	 * 
	 * @param root
	 *            the {@link RolesRoot}
	 * @return an unique {@link Role} name
	 */
	private static final String generateName(RolesRoot root) {
		// Probes from 0 upward and returns the first free name. With "Role 0" and "Role 1" taken
		// this gives "Role 2"; with only "Role 1" taken it gives "Role 0".
		int index = 0;
		while (!root.getRolesByName("Role " + index).isEmpty()) {
			index++;
		}
		return "Role " + index;
	}

	/**
	 * Sets the role name.
	 * 
	 * @param name
	 *            the role name to set.
	 * @throws RolesException
	 *             in case of exceptional conditions
	 */
	public void setName(String name) throws RolesException {
		// The old name is captured first so the root can find the previous entry. If nameChanged
		// throws, the new name is already set.
		final String oldName = getName();
		this.name = StringUtils.defaultString(name);
		this.root.nameChanged(oldName, this);
	}

	/**
	 * Returns the role name.
	 * 
	 * @return the role name
	 */
	public String getName() {
		return StringUtils.defaultString(this.name);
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
	 * Returns a clone of this {@link Role}.
	 * 
	 * @param root
	 *            the clone will have this {@link RolesRoot} parent
	 * @return a clone of this {@link Role}
	 */
	Role getClone(RolesRoot root) {
		// The constructor generates a name that is overwritten at once. Fields are assigned
		// directly, so the root is never told of a rename. Participants are cloned with the new
		// role as parent so the parent check in setParticipantList holds.
		final Role output = new Role(root, this.uuid);
		output.name = this.name;
		output.analystNote = this.analystNote;
		output.projectDocumentation = this.projectDocumentation;
		final List<Participant> clonedParticipant = new ArrayList<Participant>();
		for (Participant participant : this.participantList) {
			clonedParticipant.add(participant.getClone(output));
		}
		output.setParticipantList(clonedParticipant);
		return output;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("Role").append(" ").append(UUID_ATTR_NAME).append("='").append(this.getUUID()).append("'").append(" ").append("name").append("='").append(this.getName()).append("'");
		for (Participant participant : this.participantList) {
			sb.append("\n  ").append(participant);
		}
		return sb.toString();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Participants are left out of the hash, while equals does compare them. Equal roles
		// therefore still hash alike.
		return new StringBuilder().append(this.uuid).toString().hashCode() ^ new StringBuilder().append(this.name).toString().hashCode()
				^ this.getAnalystNote().hashCode()
				^ this.getProjectDocumentation().hashCode();
	}

	/**
	 * @see com.cyderex.bpm.core.roles.IRoleElement#getLocation()
	 */
	public final String getLocation() {
		return getUUID();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Role)) {
			return false;
		}
		final Role other = (Role) obj;
		if (!ObjectUtils.equals(this.uuid, other.uuid)) {
			return false;
		}
		if (!ObjectUtils.equals(this.name, other.name)) {
			return false;
		}
		if (!ObjectUtils.equals(this.getAnalystNote(), other.getAnalystNote())) {
			return false;
		}
		if (!ObjectUtils.equals(this.getProjectDocumentation(), other.getProjectDocumentation())) {
			return false;
		}
		// List equality depends on order, but both lists are kept sorted by setParticipantList.
		return this.participantList.equals(other.participantList);
	}

	/**
	 * Creates a {@link Participant}.
	 * 
	 * @param name
	 *            the {@link Participant} name
	 * @param password
	 *            the {@link Participant} password
	 * @param email
	 *            the {@link Participant} e-mail
	 * @param analystNote
	 *            the {@link Participant} {@link Participant#getAnalystNote() analyst note}
	 * @param projectDocumentation
	 *            the {@link Participant} {@link Participant#getProjectDocumentation() project documentation}
	 * @return a {@link Participant}
	 */
	public final Participant createParticipant(String name, String password, String email, String analystNote, String projectDocumentation) {
		return new Participant(this, name, password, email, analystNote, projectDocumentation);
	}
}
