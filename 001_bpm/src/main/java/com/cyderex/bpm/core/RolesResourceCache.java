/*
 * Caches the roles model of each workspace project, read from a file named Roles.rl at the project
 * root. The overridden hooks share the work: getAvailableFiles lists candidate files across all
 * projects, isAffected filters a file by name and location, and readIds does a light XML parse
 * that gathers the uuid of each Role element. RolesCachedResource loads the full RolesRoot through
 * RolesPersister. A single shared instance is exposed as INSTANCE, and its constructor is private.
 */
package com.cyderex.bpm.core;

import com.google.common.base.Supplier;
import com.cyderex.base.xml.XmlDocuments;
import com.cyderex.bpm.core.roles.RolesPersister;
import com.cyderex.bpm.core.roles.RolesRoot;
import com.cyderex.commons.startup.WRUIStartupPlugin;
import com.cyderex.commons.startup.commons.UnmodifiablePair;
import com.cyderex.commons.startup.commons.resources.AbstractMFCachedResource;
import com.cyderex.commons.startup.commons.resources.AbstractMFResourceCache;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;

public final class RolesResourceCache extends AbstractMFResourceCache<RolesRoot, RolesResourceCache.RolesCachedResource> {

	/** Supplier of the SAX readers used to parse the files. */
	private static final Supplier<SAXReader> SAX_READER_SUPPLIER =
		XmlDocuments.newSaxReaderSupplier();

	/****************************************
	 Roles resource cache
	 ****************************************/

	/** Self instance. */
	public static final RolesResourceCache INSTANCE = new RolesResourceCache();

	private RolesResourceCache() {
		super("rl");
	}

	/**
	 * Looks only at the root of each project; findMember yields null for a missing file, which
	 * fails the instanceof test, so a project without Roles.rl adds nothing.
	 */
	public static Collection<IFile> getAllRolesFiles() {
		final Collection<IFile> files = new HashSet<IFile>();
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			final IResource res = project.findMember("Roles.rl");
			if (res instanceof IFile) files.add((IFile) res);
		}
		return files;
	}

	@Override
	public Collection<IFile> getAvailableFiles() {
		return getAllRolesFiles();
	}

	@Override
	protected boolean isAffected(IFile file) {
		if (!super.isAffected(file)) return false;
		if (!"Roles.rl".equals(file.getName())) return false;
		final IProject project = file.getProject();
		// The parent must be the project itself, so /P/Roles.rl is accepted while /P/sub/Roles.rl
		// is rejected.
		if (!project.equals(file.getParent())) return false;
		return true;
	}

	@Override
	protected CachedResourceIds readIds(IFile file) {
		final Set<String> ids = new HashSet<String>();
		try {
			final SAXReader xmlReader = SAX_READER_SUPPLIER.get();
			Document docElement = null;
			InputStream inStream = null;
			try {
				inStream = file.getContents();
				docElement = xmlReader.read(inStream);
				final Element rootElement = docElement.getRootElement();
				// Only direct children named Role are scanned, and blank uuids are skipped; role
				// uuids are stored as they are, with no prefix.
				for (Object child : rootElement.elements()) {
					if (!(child instanceof Element)) continue;
					final Element childElement = (Element) child;
					if ("Role".equals(childElement.getQualifiedName())) {
						final String propUUID = childElement.attributeValue("uuid");
						if (!StringUtils.isBlank(propUUID)) {
							ids.add(propUUID);
						}
					}
				}
			} finally {
				// Runs even when parsing throws; inStream stays null if getContents failed, which
				// closeQuietly tolerates.
				IOUtils.closeQuietly(inStream);
			}
		} catch (Throwable e) {
			// Any failure, such as malformed XML, is logged and returns null rather than throwing.
			final Exception exc = new Exception(new StringBuilder("Unable to parse the project file '").append(file).append("'").toString(), e);
			WRUIStartupPlugin.logException(exc, exc.getMessage(), "com.cyderex.bpm.core", 2);
			return null;
		}
		// The constant is both the main id and a member of the set, so every Roles.rl file reports
		// the same main id, even one with no Role element.
		ids.add("$$$Roles.rl$$$");
		return new CachedResourceIds("$$$Roles.rl$$$", ids);
	}

	@Override
	protected RolesCachedResource createMFCachedResource(IFile file) {
		return new RolesCachedResource(file);
	}

	public static final class RolesCachedResource extends AbstractMFCachedResource<RolesRoot> {

		public RolesCachedResource(IFile file) {
			super(file);
		}

		@Override
		protected _Model<RolesRoot> retrieveModel() {
			RolesRoot root = null;
			try {
				final UnmodifiablePair<RolesRoot, Boolean> pair = RolesPersister.loadRoles(getFile());
				root = pair == null ? null : pair.first;
				Assert.isNotNull(root);
			} catch (Throwable e) {
				WRUIStartupPlugin.logException(
					e, new StringBuilder("Unable to parse the project file '").append(getFile()).append("'").toString(), "com.cyderex.bpm.core"
				);
				return null;
			}
			return new _Model<RolesRoot>(root, true) {
				@Override
				public boolean isObsolete() {
					return false;
				}
			};
		}

	}

}
