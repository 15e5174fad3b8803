/*
 * Models one named, typed parameter owned by a Signal and identified by a fixed UUID. The owning
 * signal keeps names unique: the constructor picks an unused default name, and setName asks the
 * signal to re-register the parameter, putting the old name back if the signal refuses. Equality
 * and hashing depend on name, type and the two notes, not on UUID.
 */
package com.cyderex.bpm.core.signal;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.ParameterType;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public final class SignalParameter implements ISignalElement {

	// Constants
	public static final String QUALIFIED_ELEMENT_NAME = "Parameter";

	public static final String UUID_ATTR_NAME = "uuid";

	// Variables
	private final Signal signal;

	private String name = "";

	private String type = "string";

	private final String uuid;

	private String analystNote;

	private String projectDocumentation;

	// Builders
	public SignalParameter(final Signal signal, final String uuid) {
		// Super
		super();

		// update
		this.uuid = uuid;
		this.signal = signal;

		// Check
		Preconditions.checkNotNull(signal);
		// The generated name is free at creation time but is not registered until
		// Signal.addParameter is called.
		this.name = generateName(signal);
	}

	// get
	@Override
	public final Signal getSignal() {
		return this.signal;
	}

	// Name
	private final static String generateName(final Signal signal) {
		// Counts up from zero until a name is free; with "Parameter 0" and "Parameter 1" taken,
		// the result is "Parameter 2".
		int index = 0;
		while (signal
				.getParameterByName("Parameter " + index) != null) {
			++index;
		}

		return "Parameter " + index;
	}

	public void setName(final String name) throws SignalException {
		final String oldName = getName();
		// The field changes before the signal checks the new name, because nameChanged reads the
		// new name from this object.
		this.name = StringUtils.defaultString(name);
		try {
			this.signal.nameChanged(oldName, this);
		} catch (final SignalException e) {
			// Rollback keeps the field matching the name the signal still has registered.
			this.name = oldName;
			throw e;
		}
	}

	public String getName() {
		return StringUtils.defaultString(this.name);
	}

	public void setType(final String type) {
		// Only null, empty or a member of ParameterType.TYPES is accepted; anything else throws
		// IllegalStateException. Null is stored as "".
		Preconditions.checkState(StringUtils.isEmpty(type)
				|| ArrayUtils.contains(ParameterType.TYPES, type));
		this.type = StringUtils.defaultString(type);
	}

	public String getType() {
		return this.type;
	}

	@Override
	public void setAnalystNote(final String note) {
		this.analystNote = StringUtils.defaultString(note);
	}

	@Override
	public String getAnalystNote() {
		return StringUtils.defaultString(this.analystNote);
	}

	@Override
	public void setProjectDocumentation(final String doc) {
		this.projectDocumentation = StringUtils.defaultString(doc);
	}

	@Override
	public String getProjectDocumentation() {
		return StringUtils.defaultString(this.projectDocumentation);
	}

	// Clone
	SignalParameter getClone(final Signal signal) {
		final SignalParameter clone = new SignalParameter(signal, this.uuid);
		clone.name = this.name;
		clone.type = this.type;
		clone.analystNote = this.analystNote;
		clone.projectDocumentation = this.projectDocumentation;

		return clone;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("Parameter uuid='" + this.uuid
				+ "' name='" + getName() + "' type='" + getType() + "'");
		return sb.toString();
	}

	// Compare
	@Override
	public final int hashCode() {
		// Uses the same four values as equals, so equal parameters hash alike. The name field is
		// never null because every path into it goes through defaultString or generateName.
		return this.name.hashCode() ^ this.type.hashCode()
				^ getAnalystNote().hashCode() ^ getProjectDocumentation().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// Quick
		if (!(obj instanceof SignalParameter))
			return false;
		final SignalParameter other = (SignalParameter) obj;

		if (!ObjectUtils.equals(this.name, other.name))
			return false;

		if (!ObjectUtils.equals(this.type, other.type))
			return false;

		if (!ObjectUtils.equals(this.getAnalystNote(), other.getAnalystNote()))
			return false;

		if (!ObjectUtils.equals(this.getProjectDocumentation(),
				other.getProjectDocumentation()))
			return false;

		return true;
	}

	// UUID
	@Override
	public final String getUUID() {
		return this.uuid;
	}

	@Override
	public final String getLocation() {
		return getUUID();
	}
}
