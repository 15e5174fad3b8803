package com.cyderex.bpm.core;

import com.google.common.base.Supplier;
import com.cyderex.base.xml.XmlDocuments;
import com.cyderex.bpm.core.gt.GTPersister;
import com.cyderex.bpm.core.gt.GTRoot;
import com.cyderex.commons.startup.WRUIStartupPlugin;
import com.cyderex.commons.startup.commons.UnmodifiablePair;
import com.cyderex.commons.startup.commons.resources.AbstractMFCachedResource;
import com.cyderex.commons.startup.commons.resources.AbstractMFResourceCache;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;

/**
 * A cache of nested cached model elements in BPM GT files (*.gt files).
 */
public final class GTsResourceCache
		extends AbstractMFResourceCache<GTRoot, GTsResourceCache.GTCachedResource> {


	/*--------------------------------------------*
	 			GTs resource cache
	 *--------------------------------------------*/

	/** Self instance. */
	public static final GTsResourceCache INSTANCE = new GTsResourceCache();

	private GTsResourceCache() {
		// The same "gt" extension is tested by isBPMGTFileName.
		super("gt");
	}

	@Override
	public Collection<IFile> getAvailableFiles() {
		// A set, so each file is listed once; unlike the per-project sets, this collection can be
		// modified.
		final Collection<IFile> files = new HashSet<IFile>();
		// Every workspace project is scanned; failures for one project are logged inside
		// doGetEditableFiles.
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			files.addAll(doGetEditableFiles(project));
		}
		return files;
	}

	 /**
	  * Checks that the encapsulated resource is an editable BPM Global Task.
	 */
	@Override
	protected boolean isAffected(IFile file) {
		if(!super.isAffected(file)) return false;
		// Only files placed directly in the project's top-level GlobalTasks folder qualify; a
		// GlobalTasks folder nested deeper is rejected.
		final IContainer parent = file.getParent();
		if (parent != null && "GlobalTasks".equals(parent.getName())) {
			final IProject project = file.getProject();
			if (parent != null && project.equals(parent.getParent())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected CachedResourceIds readIds(IFile file) {
		final Set<String> ids = new HashSet<String>();
		String mainId = null;
		try {
			final SAXReader xmlReader = SAX_READER_SUPPLIER.get();
			Document docElement = null;
			InputStream inStream = null;
			try {
				inStream = file.getContents();
				docElement = xmlReader.read(inStream);
				final Element rootElement = docElement.getRootElement();
				mainId = rootElement.attributeValue("uuid");
				// A missing or blank root uuid fails here and is caught below, giving a logged
				// null result.
				Assert.isTrue(!StringUtils.isBlank(mainId));
				ids.add(mainId);
			} finally {
				// Runs even when parsing fails; closeQuietly also accepts a null stream.
				IOUtils.closeQuietly(inStream);
			}
		} catch (Throwable e) {
			final Exception exc = new Exception(
				new StringBuilder("Unable to parse the project file '").append(file).append("'").toString(),
				e
			);
			WRUIStartupPlugin.logException(
				exc, exc.getMessage(), "com.cyderex.bpm.core", 2
			);
			return null;
		}
		return new CachedResourceIds(mainId, ids);
	}

	@Override
	protected GTCachedResource createMFCachedResource(IFile file) {
		return new GTCachedResource(file);
	}

	/** Supplier of the SAX readers used to parse the files. */
	private static final Supplier<SAXReader> SAX_READER_SUPPLIER =
		XmlDocuments.newSaxReaderSupplier();

	/**
	 * Returns true if the specified {@code file} is a BPM global task:
	 * this function only relies on the file extension. This way
	 * even an empty .gt file created by an "import" operation
	 * is detected.
	 */
	public static final boolean isBPMGTFile(IFile file) {
		// A null or missing file is rejected before the name test.
		if (file == null || !file.exists()) return false;
		return isBPMGTFileName(file.getName());
	}
	
	/**
	 * Returns true if the specified file {@code name} is a BPM global task:
	 * this function only relies on the file extension. This way
	 * even an empty .gt file created by an "import" operation
	 * is detected.
	 */
	public static final boolean isBPMGTFileName(String fileName) {
		// Case-insensitive suffix test: "Task.GT" matches, "Task.gtx" does not.
		return (
			fileName != null &&
			fileName.toUpperCase().endsWith(
				'.' + "gt".toUpperCase()
			)
		);
	}
	
	/**
	 * Returns the collection of all the BPM editable global task files
	 * in the given project.
	 * <p>
	 * The given project should be open.
	 * <p>
	 * The function never returns null so the collection can be empty.
	 */
	public static final Collection<IFile> doGetEditableFiles(final IProject project) {
		final Set<IFile> res = new HashSet<IFile>();
		try {
			final IFolder folder = project.getFolder("GlobalTasks");
			if(folder == null || !folder.exists()) return res;
			// Only direct members are listed; subfolders are not searched.
			for (IResource resource : folder.members()) {
				if (resource instanceof IFile && isBPMGTFileName(resource.getName())) {
					res.add((IFile) resource);
				}
			}
		} catch(Throwable e) {
			// On failure, the files collected so far are still returned.
			WRUIStartupPlugin.logException(e, "com.cyderex.bpm.core");
		}
		return Collections.unmodifiableSet(res);
	}

	public static final class GTCachedResource
			extends AbstractMFCachedResource<GTRoot> {

		public GTCachedResource(IFile file) {
			super(file);
		}

		public final String getMainId() { return this.doGetMainId(); }

		@Override
		protected _Model<GTRoot> retrieveModel() {
			GTRoot root = null;
			try {
				// A null pair or a null model fails the assertion and is logged like a parse
				// error.
				final UnmodifiablePair<GTRoot, Boolean> pair = GTPersister.loadGT(getFile());
				root = (pair == null ? null : pair.first);
				Assert.isNotNull(root);
			} catch(Throwable e) {
				WRUIStartupPlugin.logException(
					e, new StringBuilder("Unable to parse the project file '").append(getFile()).append("'").toString(), 
					"com.cyderex.bpm.core"
				);
				return null;
			}
			// This model always reports itself as not obsolete.
			return new _Model<GTRoot>(root, true) {
				@Override
				public boolean isObsolete() { return false; }
			};
		}

	}

}
