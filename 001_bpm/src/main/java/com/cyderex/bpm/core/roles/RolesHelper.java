package com.cyderex.bpm.core.roles;

import com.cyderex.bpm.core.RolesResourceCache;
import com.cyderex.commons.startup.WRUIStartupPlugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The roles helper.
 */
public class RolesHelper {

	/**
	 * The shared random generator.
	 */
	public static final Random RANDOM_GENERATOR = new Random(System.currentTimeMillis());

	/**
	 * Given a {@link Role} UUID, returns a user friendly label for it. The label is prefixed with the {@link IProject#getName() project name} of the roles file, unless it is the given current project.
	 * 
	 * @param uuid
	 *            the uuid
	 * @param currentProject
	 *            if not <code>null</code> and matches the roles file project, only the role name is displayed
	 * @return a user friendly label, or <code>null</code> if no role is found
	 */
	public static final String getUserFriendlyLabel(String uuid, IProject currentProject) {
		// Uses whichever entry the HashMap yields first, so with several files holding the UUID
		// the chosen file is not fixed. Any failure, including no match at all, returns null.
		try {
			Map.Entry<IFile, Role> entry = doFindRoles(uuid).entrySet().iterator().next();
			final IFile file = entry.getKey();
			final Role role = entry.getValue();
			String res = "";
			/*
			 * If the currentProject is given and is equals to the current project, no need to show the project name!
			 */
			if (currentProject == null || !(currentProject.equals(file.getProject()))) {
				// For example, "Role 0" in project "P" shown from another project, or with no
				// current project, reads "P/Role 0".
				res += file.getProject().getName() + "/";
			}
			res += role.getName();
			return res;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Given a {@link Role} UUID, returns the {@link RolesRoot} files containing it.
	 * 
	 * @param uuid
	 *            the {@link Role} UUID
	 * @return the {@link RolesRoot} files containing the role
	 */
	public static Set<IFile> findRolesFiles(String uuid) {
		return doFindRoles(uuid).keySet();
	}

	/**
	 * Given a {@link Role} UUID, returns the matching roles found in the {@link RolesRoot} files.
	 * 
	 * @param uuid
	 *            the {@link Role} UUID
	 * @return the matching roles
	 */
	public static Collection<Role> findRoles(String uuid) {
		return doFindRoles(uuid).values();
	}

	/**
	 * Given a {@link Role} UUID, returns the matching roles by the existing {@link RolesRoot} file containing them.
	 * 
	 * @param uuid
	 *            the {@link Role} UUID
	 * @return the matching roles by file
	 */
	private static Map<IFile, Role> doFindRoles(String uuid) {
		// Keyed by file, so each file appears at most once. A blank uuid gives an empty map.
		// Resources that lack the role or whose file no longer exists are skipped. A failing
		// resource is logged and skipped so the search goes on.
		final Map<IFile, Role> map = new HashMap<IFile, Role>();
		if (StringUtils.isNotBlank(uuid)) {
			for (RolesResourceCache.RolesCachedResource cachedResource : RolesResourceCache.INSTANCE.getCachedResourcesById(uuid, true)) {
				try {
					final RolesRoot model = (RolesRoot) cachedResource.getModel();
					final Role role = model.getRoleByUUID(uuid);
					if (role != null) {
						final IFile file = cachedResource != null ? cachedResource.getFile() : null;
						if (file != null && file.exists()) {
							map.put(file, role);
						}
					}
				} catch (Throwable e) {
					WRUIStartupPlugin.logException(e, "com.cyderex.bpm.core");
				}
			}
			return map;
		}
		return map;
	}

	/**
	 * Given a {@link Role} UUID, returns the first {@link RolesRoot} file containing it.
	 * 
	 * @param uuid
	 *            the {@link Role} UUID
	 * @return the first {@link RolesRoot} file containing the role, or <code>null</code> if none
	 */
	public static final IFile getRolesFileByUUID(String uuid) {
		try {
			// An empty set throws on next(), which is returned as null.
			return findRolesFiles(uuid).iterator().next();
		} catch (Throwable e) {
			return null;
		}
	}
}
