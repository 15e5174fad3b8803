/*
 * Holds one signal definition loaded from a workspace file: its version, UUID, file location and
 * name, notes, documentation language and an ordered list of parameters. The parameter list keeps
 * the order, and a single map indexes each parameter by both its name and its UUID. Every add,
 * remove, rename and bulk replace goes through the private register and unregister helpers, which
 * keep the list and the map in step. Parameters rename themselves by calling back nameChanged.
 * Failures are wrapped in SignalException.
 */
package com.cyderex.bpm.core.signal;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;

public class Signal implements ISignalElement {

	// Constants
	public static final String QUALIFIED_ELEMENT_NAME = "Signal";

	public static final String UUID_ATTR_NAME = "uuid";

	public static final String ORDER_ATTR_NAME = "order";

	// Variables
	private final List<SignalParameter> parameterList = new ArrayList<SignalParameter>();

	/**
	 * Name keys and UUID keys share this one map, so a lookup by name can also match a parameter
	 * whose UUID equals that string, and the reverse.
	 */
	private final Map<String, SignalParameter> parameterMap = new HashMap<String, SignalParameter>();

	private final String version;

	private String uuid;

	private final String location;

	private final String boName;

	private String analystNote;

	private String projectDocumentation;
	
	private String documentationLanguage;

	// Builders
	public Signal(final String version, final IFile handler,
			final String uuid, final String documentationLanguage) {
		// The file's workspace path becomes the location, and its file name becomes the signal
		// name.
		this(version, handler.getFullPath().toString(), handler.getName(),
				uuid, documentationLanguage);
	}

	private Signal(final String version, final String location,
			final String boName, final String uuid, final String documentationLanguage) {
		// Super
		super();

		// Update
		this.boName = StringUtils.removeEnd(StringUtils.defaultString(boName),
				".signal");
		this.uuid = uuid;
		this.location = location;
		this.version = version;

		// Check
		Preconditions.checkState(StringUtils.isNotBlank(version),
				"Invalid blank version");
		
		// Doc
		setDocumentationLanguage(documentationLanguage);
	}

	// Update
	@Deprecated
	public final void setUUID(final String id) {
		this.uuid = id;
	}

	// Get
	public final String getSignalName() {
		return this.boName;
	}

	public final String getVersion() {
		return this.version;
	}

	@Override
	public final String getUUID() {
		return this.uuid;
	}

	@Override
	public final String getLocation() {
		return this.location;
	}

	@Override
	public final Signal getSignal() {
		return this;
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
	
	public String getDocumentationLanguage() {
		return StringUtils.defaultString(this.documentationLanguage);
	}
	
	public void setDocumentationLanguage(final String lan) {
		this.documentationLanguage = StringUtils.defaultString(lan);
	}

	// Parameters
	public final void addParameter(final SignalParameter parameter)
			throws SignalException {
		// Try
		try {
			// Check
			Preconditions.checkNotNull(parameter, "Invalid null "
					+ SignalParameter.class.getSimpleName());
			// contains uses SignalParameter.equals, which compares name, type and notes but not
			// UUID, so a different object with the same content counts as already added.
			Preconditions.checkState(!this.parameterList.contains(parameter),
					SignalParameter.class.getSimpleName() + " already added");

			// Update
			registerParameter(parameter);
			this.parameterList.add(parameter);
		} catch (final Throwable e) {
			// Any failure, including the null and state checks above, reaches callers only as
			// SignalException.
			throw new SignalException(e);
		}
	}

	public final void removeParameter(final SignalParameter parameter)
			throws SignalException {
		// Try
		try {
			// Check
			Preconditions.checkNotNull(parameter, "Invalid null "
					+ SignalParameter.class.getSimpleName());
			Preconditions.checkState(
					this.parameterList.contains(parameter),
					SignalParameter.class.getSimpleName() + " not found");

			// Update
			this.parameterList.remove(parameter);
			// Uses the parameter's current name, so the map must still hold it under that name or
			// the checkNotNull fails.
			unregisterParameter(parameter.getName(), parameter.getUUID());
		} catch (final Throwable e) {
			throw new SignalException(e);
		}
	}

	public final List<SignalParameter> getParameterList() {
		// Callers get a copy, so changing the returned list never changes this signal's
		// parameters.
		final List<SignalParameter> res = new ArrayList<SignalParameter>(
				this.parameterList);
		return res;
	}

	// Clone
	public Signal getClone() throws SignalException {
		// Goes through the private constructor so the copy needs no IFile.
		final Signal clone = new Signal(this.version, this.location,
				this.boName, this.uuid, this.documentationLanguage);
		clone.analystNote = this.analystNote;
		clone.projectDocumentation = this.projectDocumentation;

		// Each parameter is cloned against the new signal and added through addParameter, so the
		// clone builds its own name and UUID map rather than sharing this one.
		for (final SignalParameter curPar : this.parameterList) {
			final SignalParameter parCopy = curPar.getClone(clone);
			clone.addParameter(parCopy);
		}

		return clone;
	}

	// Compare
	@Override
	public boolean equals(final Object obj) {
		// Quick
		if (!(obj instanceof Signal))
			return false;
		final Signal other = (Signal) obj;

		// UUID, location and signal name are not compared; two signals from different files are
		// equal if version, language, notes and parameters (in list order) match.
		if (!this.version.equals(other.version))
			return false;
		
		if (!ObjectUtils.equals(getDocumentationLanguage(), other.getDocumentationLanguage()))
			return false;

		if (!ObjectUtils.equals(this.getAnalystNote(), other.getAnalystNote()))
			return false;

		if (!ObjectUtils.equals(this.getProjectDocumentation(),
				other.getProjectDocumentation()))
			return false;

		if (!this.parameterList.equals(other.parameterList))
			return false;

		return true;
	}

	// Name registry
	public final void nameChanged(final String oldName,
			final SignalParameter parameter) throws SignalException {
		// Try
		try {
			// Called after the parameter's name field already holds the new name. The new name may
			// only be free or already owned by this same parameter.
			final SignalParameter existing = this.parameterMap.get(parameter
					.getName());
			Preconditions.checkState(existing == null || existing == parameter,
					SignalParameter.class.getSimpleName() + " with name '"
							+ parameter.getName() + "' is already registered");
			// Old keys go first so that renaming to the same name works: for example, "Parameter
			// 0" to "Parameter 0" passes the check, is removed, then is put back. If the parameter
			// was never added, the unregister check fails, and setName then restores the old name.
			unregisterParameter(oldName, parameter.getUUID());
			registerParameter(parameter);
		} catch (final Throwable e) {
			throw new SignalException(e);
		}
	}

	private final void registerParameter(final SignalParameter par) {
		// Check present
		final String name = par.getName();
		// Rejects a name that is already a key; because UUIDs are keys too, this includes a name
		// equal to another parameter's UUID.
		Preconditions.checkState(this.parameterMap.get(name) == null,
				SignalParameter.class.getSimpleName() + " with name '" + name
						+ "' is already registered");

		// Register
		this.parameterMap.put(name, par);
		this.parameterMap.put(par.getUUID(), par);
	}

	private final void unregisterParameter(final String name, final String uuid) {
		// Check present
		final SignalParameter par = this.parameterMap.get(name);
		Preconditions.checkNotNull(par,
				SignalParameter.class.getSimpleName() + " not found with name '"
						+ name + "'");

		// Unregister
		this.parameterMap.remove(name);
		this.parameterMap.remove(uuid);
	}

	public final SignalParameter getParameterByName(final String name) {
		final SignalParameter res = name != null ? this.parameterMap.get(name)
				: null;
		return res;
	}

	public final SignalParameter getParameterByUUID(final String uuid) {
		final SignalParameter res = uuid != null ? this.parameterMap.get(uuid)
				: null;
		return res;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("Signal uuid='" + this.uuid
				+ "' :");
		for (SignalParameter sp : this.parameterList) {
			sb.append("\n  " + sp);
		}
		return sb.toString();
	}

	public void setParameterList(final List<SignalParameter> newElems)
			throws SignalException {
		// Iterates over a copy because removeParameter changes parameterList. If an add fails
		// partway through, the signal keeps the parameters added before it.
		for (SignalParameter sp : new ArrayList<SignalParameter>(
				this.parameterList)) {
			removeParameter(sp);
		}

		for (SignalParameter sp : newElems) {
			addParameter(sp);
		}
	}

	public ISignalElement getElement(final String location) {
		if (StringUtils.isBlank(location)) {
			return null;
		}

		// A parameter's location is its UUID, so this finds a parameter by UUID via a list scan;
		// the signal itself is never returned.
		for (SignalParameter sp : this.parameterList) {
			if (location.equals(sp.getLocation())) {
				return sp;
			}
		}

		return null;
	}

	/**
	 * Only constructs the parameter with a generated free name. The caller must still call
	 * addParameter before setName can succeed.
	 */
	public SignalParameter createSignalParameter(final String uuid) {
		return new SignalParameter(this, uuid);
	}

}
