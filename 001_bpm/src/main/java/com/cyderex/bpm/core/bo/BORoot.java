/*
 * Holds the root of one business object: its version, UUID, workspace location, name taken from
 * the file, note and documentation texts, and its ordered properties. Each property is kept twice,
 * once in an ordered list and once in a lookup map under both its name and its UUID. addProperty,
 * removeProperty, nameChanged and setPropertyList are the only paths that change properties, and
 * each keeps the list and the map in step. A property rename must be reported through nameChanged,
 * or later lookups and removals will use the stale name key. Assertion failures inside these
 * methods reach callers as BOException.
 */
package com.cyderex.bpm.core.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;

/**
 * Qualified name: BusinessObject.
 * 
 * This class is not thread safe.
 * 
 */
public class BORoot implements IBOElement {
	public static final String QUALIFIED_ELEMENT_NAME = "BusinessObject";
	public static final String UUID_ATTR_NAME = "uuid";
	public static final String ORDER_ATTR_NAME = "order";

	/**
	 * Insertion order is kept here; equals, toString, getClone and the linear searches all walk
	 * this list.
	 */
	private final List<BOProperty> propertyList = new ArrayList<BOProperty>();
	/**
	 * Each registered property has two entries here, one keyed by its name and one keyed by its
	 * UUID, so both lookups share one map.
	 */
	private final Map<String, BOProperty> propertyMap = new HashMap<String, BOProperty>();

	private final String version;
	private String uuid;
	private final String location;
	private final String boName;
	private String analystNote;
	private String projectDocumentation;
	private String documentationLanguage;

	public BORoot(String version, IFile file, String uuid, String documentationLanguage) {
		// The location is the full workspace path of the file, and the name is the file name with
		// any ".bo" suffix removed by the private constructor.
		this(version, file.getFullPath().toString(), file.getName(), uuid, documentationLanguage);
	}

	private BORoot(String version, String location, String boName, String uuid, String documentationLanguage) {
		// A null name becomes "", and only a trailing ".bo" is cut, so "Customer.bo" gives
		// "Customer" while "Customer.xml" stays as it is.
		this.boName = StringUtils.removeEnd(StringUtils.defaultString(boName), ".bo");
		this.uuid = uuid;
		this.location = location;
		this.version = version;

		// This assertion is not wrapped, so a blank version makes construction throw the Eclipse
		// assertion failure directly.
		Assert.isTrue(StringUtils.isNotBlank(version), "Invalid blank version");

		// Going through the setter stores null as "".
		setDocumentationLanguage(documentationLanguage);
	}

	@Deprecated
	public final void setUUID(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Return the BOName that actually does not include the BO File Extension (.bo) and could be empty.
	 */
	public final String getBOName() {
		return this.boName;
	}

	/**
	 * 
	 * @return the unique identifier of this object
	 */
	public final String getUUID() {
		return uuid;
	}

	public final String getLocation() {
		return location;
	}

	/**
	 * The root is its own root, which lets code handle it through IBOElement like any other
	 * element.
	 */
	public final BORoot getBORoot() {
		return this;
	}

	public void setAnalystNote(String analystNote) {
		// Stores null as "", and the getter defaults again, so neither note nor documentation is
		// ever returned as null.
		this.analystNote = StringUtils.defaultString(analystNote);
	}

	@Override
	public String getAnalystNote() {
		return StringUtils.defaultString(analystNote);
	}

	public void setProjectDocumentation(String projectDocumentation) {
		this.projectDocumentation = StringUtils.defaultString(projectDocumentation);
	}

	@Override
	public String getProjectDocumentation() {
		return StringUtils.defaultString(projectDocumentation);
	}

	public String getDocumentationLanguage() {
		return StringUtils.defaultString(documentationLanguage);
	}

	public void setDocumentationLanguage(String documentationLanguage) {
		this.documentationLanguage = StringUtils.defaultString(documentationLanguage);
	}

	public final void addProperty(BOProperty property) throws BOException {
		try {

			// Any Throwable raised in this block, including these Eclipse assertion failures, is
			// rethrown as BOException.
			Assert.isNotNull(property, "Invalid null " + BOProperty.class.getSimpleName());

			// Duplicates are found with the list's contains, so this check relies on BOProperty's
			// equals.
			Assert.isTrue(!propertyList.contains(property), BOProperty.class.getSimpleName() + " already added");

			// Registering before adding to the list means a name clash throws before the list
			// changes.
			registerProperty(property);
			propertyList.add(property);
		} catch (Throwable e) {
			throw new BOException(e);
		}
	}

	public final void removeProperty(BOProperty property) throws BOException {
		try {
			Assert.isNotNull(property, "Invalid null " + BOProperty.class.getSimpleName());
			Assert.isTrue(propertyList.contains(property), BOProperty.class.getSimpleName() + " not found");

			propertyList.remove(property);
			// The current name must still be a key in the map, which holds only if every rename
			// went through nameChanged.
			unregisterProperty(property.getName(), property.getUUID());
		} catch (Throwable e) {
			throw new BOException(e);
		}
	}

	public final List<BOProperty> getPropertyList() {
		// Returns a copy, so changes to the returned list do not touch this root, although the
		// property objects are shared.
		return new ArrayList<BOProperty>(this.propertyList);
	}

	@SuppressWarnings("deprecation")
	public BORoot getClone() throws BOException {
		BORoot clone = new BORoot(version, location, boName, uuid, documentationLanguage);
		// The fields are copied directly; the values are already normalised by the setters.
		clone.analystNote = this.analystNote;
		clone.projectDocumentation = this.projectDocumentation;
		for (BOProperty p : propertyList) {
			// Each property is cloned against the new root and added through addProperty, so the
			// clone's map is rebuilt from its own properties.
			BOProperty cloneP = p.getClone(clone);
			clone.addProperty(cloneP);
		}

		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		// UUID, location and BO name are not compared, so roots that differ only in those fields
		// are equal.
		if (!(obj instanceof BORoot)) {
			return false;
		}
		BORoot other = (BORoot) obj;

		if (!version.equals(other.version)) {
			return false;
		}

		if (!ObjectUtils.equals(this.getDocumentationLanguage(), other.getDocumentationLanguage())) {
			return false;
		}

		if (!ObjectUtils.equals(this.getAnalystNote(), other.getAnalystNote())) {
			return false;
		}

		if (!ObjectUtils.equals(this.getProjectDocumentation(), other.getProjectDocumentation())) {
			return false;
		}

		// The list comparison depends on order, so the same properties in a different order are
		// not equal.
		return propertyList.equals(other.propertyList);
	}

	/**
	 * Called after a property's name has already changed; oldName is the key it was registered
	 * under. For example, a rename from "a" to "b" replaces the "a" entry with "b" and keeps the
	 * UUID entry.
	 */
	public final void nameChanged(String oldName, BOProperty property) throws BOException {
		try {
			BOProperty existing = propertyMap.get(property.getName());
			// The new name may be free or already held by this same property, as when the name did
			// not really change; if another property holds it, a BOException is thrown before the
			// map is touched.
			Assert.isTrue(existing == null || existing == property,
					BOProperty.class.getSimpleName() + " with name '" + property.getName() + "' is already registered");
			unregisterProperty(oldName, property.getUUID());
			registerProperty(property);
		} catch (Throwable e) {
			throw new BOException(e);
		}
	}

	private final void registerProperty(BOProperty property) {
		final String propertyName = property.getName();
		// Only the name key is checked here; the UUID entry is then written whether or not that
		// key is present.
		Assert.isTrue(propertyMap.get(propertyName) == null,
				BOProperty.class.getSimpleName() + " with name '" + propertyName + "' is already registered");

		propertyMap.put(propertyName, property);
		propertyMap.put(property.getUUID(), property);
	}

	private final void unregisterProperty(String name, String uuid) {
		// Fails when the name is not registered, so both keys are removed only for a known
		// property.
		Assert.isNotNull(propertyMap.get(name), BOProperty.class.getSimpleName() + " not found with name '" + name
				+ "'");
		propertyMap.remove(name);
		propertyMap.remove(uuid);
	}

	public final BOProperty getPropertyByName(String name) {
		// A null key gives null without querying the map.
		return (name != null) ? propertyMap.get(name) : null;
	}

	public final BOProperty getPropertyByUUID(String uuid) {
		return (uuid != null) ? propertyMap.get(uuid) : null;
	}

	public final BOProperty.BOCaseValue getBOCaseValueByUUID(String boCaseValueUUID) {
		// Searches the properties in list order and returns the first case value found, or null
		// when no property has that UUID.
		for (Iterator<BOProperty> iterator = propertyList.iterator(); iterator.hasNext();) {
			BOProperty prop = (BOProperty) iterator.next();
			BOProperty.BOCaseValue boCase = prop.getBOCaseValue(boCaseValueUUID);
			if (boCase != null) {
				return boCase;
			}
		}
		return null;
	}

	public String toString() {

		// Yields a header such as "BusinessObject uuid='...' :" and then one indented line for
		// each property.
		StringBuffer sb = new StringBuffer(QUALIFIED_ELEMENT_NAME + " " + UUID_ATTR_NAME + "='" + uuid + "' :");
		for (BOProperty p : propertyList) {

			sb.append("\n  " + p);
		}
		return sb.toString();
	}

	public void setPropertyList( List<BOProperty> newElems) throws BOException {
		// The loop iterates over a snapshot because removeProperty shrinks propertyList, and
		// iterating that list directly would fail on modification.
		List<BOProperty> currElems = new ArrayList<>(propertyList);
		
		for( BOProperty e : currElems) {
			this.removeProperty(e);
		}
		
		// Properties are added one at a time, so if one add fails, for example on a duplicate
		// name, the old properties are already removed and only the earlier new ones remain.
		for( BOProperty e : newElems) {
			addProperty(e);
		}
	}

	public IBOElement getElement( String location) {
		// A null or blank location gives null, and only properties are searched, never the root
		// itself.
		if ( StringUtils.isBlank(location)) {
			return null;
		}
		
		for( BOProperty e : propertyList) {
			if ( location.equals(e.getLocation())) {
				return e;
			}
		}
		
		return null;
	}

	
	public BOProperty createBOProperty( String name) {
		// The new property is bound to this root but not added; it is added only when the caller
		// passes it to addProperty.
		return new BOProperty( this, name);
	}
	
	public BOProperty.BOCaseValue createBOCaseValue( String name, String codeValue) {
		// The case value is bound to this root but not attached to any property.
		BOProperty.BOCaseValue bcv = new BOProperty.BOCaseValue(this, name);
		bcv.setValue(codeValue );
		
		return bcv;
	}
	
}
