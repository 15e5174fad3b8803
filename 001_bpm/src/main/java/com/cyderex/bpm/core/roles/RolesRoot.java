/*
 * Keeps the roles of one model in insertion order, together with two indexes that must stay in
 * step with that list: one maps a UUID to a role and one maps a name to the set of roles with that
 * name. addRole, removeRole and setRoleList change the list and both indexes together, and any
 * assertion failure on the way comes out as RolesException. When a role's name changes,
 * nameChanged must be called with the old name so the role moves to its new name entry. getClone
 * rebuilds the same structure under a new root, and equals compares version, language and the
 * ordered role list.
 */
package com.cyderex.bpm.core.roles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;

public class RolesRoot implements IRoleElement
{
	public static final String QUALIFIED_ELEMENT_NAME = "Roles";
	public static final String ORDER_ATTR_NAME = "order";
	public static final String ORDER_ATTR_NAME_SEP = " ";

	/**
	 * Holds the roles in the order they were added; equals, toString and getClone all follow this
	 * order, and both maps below mirror its content.
	 */
	private final List<Role>            roleList            = new ArrayList<Role>();
	/**
	 * One role per UUID; registerRoleByUUID rejects a second role with a UUID already present.
	 */
	private final Map<String, Role>     roleMapByUUID       = new HashMap<String, Role>();
	/**
	 * Each set is replaced by a fresh copy on every change, and unregistering puts back the set
	 * even when it is empty, so a name can remain as a key with no roles.
	 */
	private final Map<String, Set<Role>> rolesMapByName      = new HashMap<String, Set<Role>>();
	/**
	 * Must not be blank; the constructor checks this after assigning it.
	 */
	private final String version;

	private String documentationLanguage;

	// ////////////////////////////////////////////////////////////////////////
	// Construction
	// ////////////////////////////////////////////////////////////////////////

	public RolesRoot(String version, IFile file, String documentationLanguage)
	{
		// Location is taken from the full workspace path of the file, so a null file raises
		// NullPointerException here.
		this(version, file.getFullPath().toString(), documentationLanguage);
	}

	/**
	 * Takes the location as a string so getClone can reuse the source root's location without a
	 * file.
	 */
	private RolesRoot(String version, String location, String documentationLanguage)
	{
		this.location = location;
		this.version = version;
		Assert.isTrue(StringUtils.isNotBlank(version), "Invalid blank version");
		// A null language is stored as "", so getDocumentationLanguage never returns null.
		setDocumentationLanguage(documentationLanguage);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Document management
	// ////////////////////////////////////////////////////////////////////////

	private final String location;

	public final String getLocation()
	{
		return location;
	}

	@Override
    public final RolesRoot getRolesRoot()
	{
		return this;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Basic attributes management
	// ////////////////////////////////////////////////////////////////////////

	// documentationLanguage attribute
	public String getDocumentationLanguage()
	{
		return StringUtils.defaultString(documentationLanguage);
	}

	public void setDocumentationLanguage(String documentationLanguage)
	{
		this.documentationLanguage = StringUtils.defaultString(documentationLanguage);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Roles basic management
	// ////////////////////////////////////////////////////////////////////////

	public final void addRole(Role role) throws RolesException
	{
		try
		{
			// Both assertions throw inside the try and are rethrown as RolesException; contains
			// relies on Role.equals, so a role equal to one already present is rejected too.
			Assert.isNotNull(role, "Invalid null " + Role.class.getSimpleName());
			Assert.isTrue(! roleList.contains(role), Role.class.getSimpleName() + " already added");

			// ok
			roleList.add(role);
			// The list is updated first, then the UUID index, then the name index; a duplicate
			// UUID fails at registerRoleByUUID.
			registerRoleByUUID(role);
			registerRoleByName(role);
		}
		catch (Throwable e)
		{
			throw new RolesException(e);
		}
	}

	public final void removeRole(Role role) throws RolesException
	{
		try
		{
			Assert.isNotNull(role, "Invalid null " + Role.class.getSimpleName());
			Assert.isTrue(roleList.contains(role), Role.class.getSimpleName() + " not found");

			// ok
			roleList.remove(role);
			// The role is removed from the name set of its current name, so a rename not reported
			// through nameChanged makes unregisterRoleByName fail.
			unregisterRoleByUUID(role.getUUID());
			unregisterRoleByName(role.getName(), role);
		}
		catch (Throwable e)
		{
			throw new RolesException(e);
		}

	}

	/**
	 * A copy keeps callers from changing the list without updating the indexes.
	 */
	public final List<Role> getRoleList()
	{
		// always return a copy
		return new ArrayList<Role>(roleList);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Note and documentation attributes
	// ////////////////////////////////////////////////////////////////////////

	public void setAnalystNote(String analystNote)
	{
		// These note and documentation values are fixed for the root: the setters throw and the
		// getters return "", so equals always finds them equal.
		throw new RuntimeException("Unexpected call");
	}

	public String getAnalystNote()
	{
		return "";
	}

	public void setProjectDocumentation(String projectDocumentation)
	{
		throw new RuntimeException("Unexpected call");
	}

	public String getProjectDocumentation()
	{
		return "";
	}

	// ////////////////////////////////////////////////////////////////////////
	// Cloning management
	// ////////////////////////////////////////////////////////////////////////

	public RolesRoot getClone() throws RolesException
	{
		// Each role is cloned with the new root as owner and added through addRole, which rebuilds
		// the indexes; roles A and B give a clone holding A' and B' in the same order.
		RolesRoot clone = new RolesRoot(version, location, documentationLanguage);
		for (Role role : roleList)
		{
			Role clonedRole = role.getClone(clone);
			clone.addRole(clonedRole);
		}
		return clone;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Equality
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Checks this element for equality against another target element.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// A null argument fails the instanceof test and yields false.
		if (! (obj instanceof RolesRoot)) return false;
		RolesRoot other = (RolesRoot) obj;

		// version
		if (! version.equals(other.version)) return false;

		// documentationLanguage
		if (! ObjectUtils.equals(getDocumentationLanguage(), other.getDocumentationLanguage())) return false;

		// analystNote
		if (! ObjectUtils.equals(getAnalystNote(), other.getAnalystNote())) return false;

		// projectDocumentation
		if (! ObjectUtils.equals(getProjectDocumentation(), other.getProjectDocumentation())) return false;

		// roleList
		if (! roleList.equals(other.roleList)) return false;

		return true;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Roles attribute observation management
	// ////////////////////////////////////////////////////////////////////////

	public final void nameChanged(String oldName, Role role) throws RolesException
	{
		try
		{
			// The old name locates the set the role was filed under; the role is then filed again
			// under its current getName().
			unregisterRoleByName(oldName, role);
			registerRoleByName(role);
		}
		catch (Throwable e)
		{
			throw new RolesException(e);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Roles indexing management
	// ////////////////////////////////////////////////////////////////////////

	// role uuid (1-to-1 map)
	private final void registerRoleByUUID(Role role)
	{
		String roleUUID = role.getUUID();
		// Fails when any role already uses this UUID.
		Assert.isTrue(roleMapByUUID.get(roleUUID) == null, Role.class.getSimpleName() + " with " + "uuid" + " '"
				+ roleUUID + "' is already registered");

		// ok
		roleMapByUUID.put(roleUUID, role);
	}

	private final void unregisterRoleByUUID(String roleUUID)
	{
		// Fails when no role is registered under this UUID.
		Assert.isNotNull(roleMapByUUID.get(roleUUID), Role.class.getSimpleName() + " not found with " + "uuid" + " '"
				+ roleUUID + "'");

		// ok
		roleMapByUUID.remove(roleUUID);
	}

	public final Role getRoleByUUID(String roleUUID)
	{
		// A null UUID returns null without a map lookup.
		return roleUUID != null ? roleMapByUUID.get(roleUUID) : null;
	}

	// Role name (1-to-many map)
	private final void registerRoleByName(Role role)
	{
		String roleName = role.getName();
		// The current set is copied and the copy replaces the map entry, so sets handed out
		// earlier are not changed.
		Set<Role> set = new HashSet<Role>(getRolesByName(roleName));

		// check not already registered
		Assert.isTrue(! set.contains(role), Role.class.getSimpleName() + " " + role + " is already registered");

		// ok
		set.add(role);
		rolesMapByName.put(roleName, set);
	}

	private final void unregisterRoleByName(String roleName, Role role)
	{
		// Same copy-and-replace as registration; the set is put back even when the removal leaves
		// it empty.
		Set<Role> set = new HashSet<Role>(getRolesByName(roleName));

		// check registered
		Assert.isTrue(set.contains(role), Role.class.getSimpleName() + " " + role + " not found by name");

		// ok
		set.remove(role);
		rolesMapByName.put(roleName, set);
	}

	public final Set<Role> getRolesByName(String roleName)
	{
		// A null or unknown name gives an empty set, never null.
		Set<Role> set = (roleName != null) ? rolesMapByName.get(roleName) : null;
		if (set == null)
		{
			return Collections.emptySet();
		}
		else
		{
			// never expose an internal manipulable collection
			return Collections.unmodifiableSet(new HashSet<Role>(set));
		}
	}

	/**
	 * Includes names whose set became empty after the last role under them was removed or renamed.
	 */
	public final Set<String> getUsedRoleNames()
	{
		// return a copy
		return Collections.unmodifiableSet(new HashSet<String>(rolesMapByName.keySet()));
	}

	// ////////////////////////////////////////////////////////////////////////
	// Global string representation
	// ////////////////////////////////////////////////////////////////////////

	@Override
    public String toString()
	{
		// For roles r1 and r2 the result is "Roles :\n  r1\n  r2".
		StringBuffer sb = new StringBuffer("Roles :");
		for (Role role : roleList)
		{
			sb.append("\n  " + role);
		}
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Element adding
	// ////////////////////////////////////////////////////////////////////////

	public void setRoleList(List<Role> newElems) throws RolesException
	{
		// start from scratch removing all current elements
		for (Role oldElem : new ArrayList<Role>(roleList))
		{
			// Iterates over a copy because removeRole changes roleList; if an addRole below then
			// fails, the old roles are already gone and only the ones added before the failure
			// remain.
			removeRole(oldElem);
		}

		// add every element of the list in order
		for (Role newElem : newElems)
		{
			// Each goes through addRole, so nulls, duplicates and UUID clashes raise
			// RolesException.
			addRole(newElem);
		}
	}
	
	
	// ////////////////////////////////////////////////////////////////////////
	// Finders
	// ////////////////////////////////////////////////////////////////////////

	public IRoleElement getElement(String location)
	{
		// A blank location gives null; otherwise the first role whose location equals it is
		// returned, and the root itself is never matched.
		if (StringUtils.isBlank(location))
		{
			return null;
		}
		else
		{
			Iterator<Role> iterator = roleList.iterator();
			while (iterator.hasNext())
			{
				Role role = iterator.next();
				if (location.equals(role.getLocation())) { return role; }
			}
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Create elements
	// ////////////////////////////////////////////////////////////////////////

	public Role createRole(String uuid)
	{
		// Builds a role tied to this root; this method makes no addRole call, so the role is in no
		// index until it is added.
		return new Role(this, uuid);
	}

}
