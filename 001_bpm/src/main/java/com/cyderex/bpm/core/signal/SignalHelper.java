/*
 * Static lookups that resolve signal UUIDs to files, models, parameters and display labels through
 * the shared signals resource cache. Compound references take the form signalUUID.parameterUUID
 * and are split at the first dot. Several lookups turn any failure into a null result instead of
 * throwing.
 */
package com.cyderex.bpm.core.signal;

import com.cyderex.bpm.core.SignalsResourceCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class SignalHelper {

	/**
	 * Seeded from the clock at class load and shared by all callers.
	 */
	public static final Random RANDOM_GENERATOR = new Random(
			System.currentTimeMillis());

	public static final String getUserFriendlyLabel(final String uuid,
			final IProject currentProject) {
		try {
			String signalUUID = uuid;
			String localUUID = null;
			// A dot at index 0 does not split, so the whole string stays the signal UUID. For
			// 'abc.def' the signal is 'abc' and the parameter is 'def'.
			int dotIndex = uuid.indexOf('.');
			if (dotIndex > 0) {
				signalUUID = uuid.substring(0, dotIndex);
				localUUID = uuid.substring(dotIndex + 1);
			}
			// Get
			SignalsResourceCache.SignalCachedResource cached = (SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
					.getCachedResourceById(signalUUID, true);
			IFile file = cached.getFile();

			// Build label, prefixed by the project when it is not the current one
			String res = "";
			// The project name prefixes the label when no current project is given or the file
			// lies in another project, e.g. 'Sales/Order/Amount'.
			if (currentProject == null
					|| !currentProject.equals(file.getProject())) {
				res += file.getProject().getName() + "/";
			}
			res += StringUtils.substringBeforeLast(file.getName(), ".");
			if (localUUID == null)
				return res;
			Signal signal = (Signal) cached.getModel();
			res += "/" + signal.getParameterByUUID(localUUID).getName();
			return res;
		} catch (final Throwable e) {
			return null;
		}
	}

	public static final String getSignalUUID(final IFile handler) {
		try {
			final SignalsResourceCache.SignalCachedResource res = (SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
					.getCachedResourceByFile(handler);
			return res == null ? null : res.getMainId();
		} catch (final Throwable e) {
			return null;
		}
	}

	public static final IFile findSignalFile(final String uuid,
			final boolean exceptionWhenManyFiles) throws SignalException {
		IFile res = null;
		Set<IFile> set = findSignalFiles(uuid);
		// With several files and no exception requested, the returned file is whichever the hash
		// set yields first.
		if (set == null || set.isEmpty()) {
			// Nothing to do
		} else if (exceptionWhenManyFiles && set.size() > 1) {
			throw new SignalException("Too many files found for uuid '" + uuid
					+ "'");
		} else {
			Iterator<IFile> itr = set.iterator();
			res = itr.next();
		}
		return res;
	}

	public static Set<IFile> findSignalFiles(final String uuid) {
		final Set<IFile> set = new HashSet<IFile>();
		final Set<SignalsResourceCache.SignalCachedResource> cached = SignalsResourceCache.INSTANCE
				.getCachedResourcesById(uuid, true);
		if (cached == null || cached.isEmpty()) {
			// Nothing to do
		} else {
			for (SignalsResourceCache.SignalCachedResource res : cached) {
				// Null cache entries and files that no longer exist are left out.
				final IFile file = res != null ? res.getFile() : null;
				if (file != null && file.exists())
					set.add(file);
			}
		}
		return set;
	}

	public static final boolean isExistingSignalFile(final IResource resource) {
		if (resource == null || !resource.exists())
			return false;
		// Only files directly inside a folder named exactly 'Signals' and ending in '.signal'
		// qualify.
		if (!resource.getParent().getName()
				.equals("Signals"))
			return false;
		if (resource instanceof IFile) {
			IFile file = (IFile) resource;
			if (file.getName().endsWith(".signal"))
				return true;
		}
		return false;
	}

	public static final IFile getSignalFileByUUID(final String uuid) {
		try {
			Set<IFile> set = findSignalFiles(uuid);
			// An empty set makes next() throw, which the catch turns into null.
			return set.iterator().next();
		} catch (final Throwable e) {
			return null;
		}
	}

	public static final Signal getSignalByUUID(final String uuid)
			throws SignalException {
		SignalsResourceCache.SignalCachedResource res = (SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
				.getCachedResourceById(uuid, true);
		return res != null ? (Signal) res.getModel() : null;
	}

	public static final SignalParameter getSignalParameterByUUID(String uuid)
			throws SignalException {
		// Splits at the first dot and scans the signal's parameters for the part after it; returns
		// null when the signal is not cached.
		String signalUUID = StringUtils.substringBefore(uuid, ".");
		Signal signal = getSignalByUUID(signalUUID);
		if (signal == null)
			return null;

		String signalParameterUUID = StringUtils.substringAfter(uuid, ".");
		for (SignalParameter signalParameter : signal.getParameterList()) {
			if (signalParameter.getUUID().equals(signalParameterUUID)) {
				return signalParameter;
			}
		}

		return null;
	}

}
