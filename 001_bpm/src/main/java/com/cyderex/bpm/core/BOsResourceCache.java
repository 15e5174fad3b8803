package com.cyderex.bpm.core;

import com.google.common.base.Supplier;
import com.cyderex.base.xml.XmlDocuments;
import com.cyderex.bpm.core.bo.BOPersister;
import com.cyderex.bpm.core.bo.BORoot;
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
 * A cache of nested cached model elements in BPM BO files (*.bo files).
 * <p>
 * The obtained elements are (in this order):
 * <ol>
 * <li>BO (root) element;</li>
 * <li>Each BO Property element;</li>
 * <li>Each BO CaseValue element under a container BO Property element.</li>
 * </ol>
 */
public final class BOsResourceCache
		extends AbstractMFResourceCache<BORoot, BOsResourceCache.BOCachedResource> {

	/**
	 * Not read anywhere in this file.
	 */
	public static final boolean OLD_IMPLEMENTS = false;

	/*--------------------------------------------*
	 			BOs resource cache
	 *--------------------------------------------*/

	/** Self instance. */
	public static final BOsResourceCache INSTANCE = new BOsResourceCache();

	private BOsResourceCache() {
		// The same "bo" extension is tested by isBPMBOFileName.
		super("bo");
	}

	@Override
	public Collection<IFile> getAvailableFiles() {
		// A set, so each file is listed once; unlike the per-project sets, this collection can be
		// modified.
		final Collection<IFile> files = new HashSet<IFile>();
		// Every workspace project is scanned; a project whose folder cannot be listed is logged
		// inside doGetEditableFiles and adds no files.
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			files.addAll(doGetEditableFiles(project));
		}
		return files;
	}

	 /**
	  * Checks that the encapsulated resource is an editable BPM BusinessObject.
	 */
	@Override
	protected boolean isAffected(IFile file) {
		if(!super.isAffected(file)) return false;
		// Only files placed directly in the top-level BusinessObjects folder qualify:
		// /P/BusinessObjects/A.bo is accepted, /P/sub/BusinessObjects/A.bo is rejected.
		final IContainer parent = file.getParent();
		if (parent != null && "BusinessObjects".equals(parent.getName())) {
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
				// A missing or blank root uuid fails here; the Throwable catch below turns that
				// into a logged null result.
				Assert.isTrue(!StringUtils.isBlank(mainId));
				ids.add(mainId);
				// elements() is iterated as untyped objects, so each one is checked before the
				// cast.
				for (Object child : rootElement.elements()) {
					if(!(child instanceof Element)) continue;
					final Element childElement = (Element) child;
					if("Property".equals(childElement.getQualifiedName())) {
						final String propUUID = childElement.attributeValue("uuid");
						// Properties with a blank uuid add no id but are still searched for case
						// values.
						if(!StringUtils.isBlank(propUUID)) {
							ids.add(new StringBuilder(mainId).append('.').append(propUUID).toString());
						}
					}
					// Case values are collected under every direct child, not only under Property
					// elements.
					for (Object subChild : childElement.elements()) {
						if(!(subChild instanceof Element)) continue;
						final Element subElement = (Element) subChild;
						if("CaseValue".equals(subElement.getQualifiedName())) {
							final String cvUUID = subElement.attributeValue("uuid");
							if(!StringUtils.isBlank(cvUUID)) {
								ids.add(new StringBuilder(mainId).append('.').append(cvUUID).toString());
							}
						}
					}
				}
			} finally {
				// Runs even when parsing fails; closeQuietly also accepts the null stream left
				// when getContents throws.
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
	protected BOCachedResource createMFCachedResource(IFile file) {
		return new BOCachedResource(file);
	}

	/** Supplier of the SAX readers used to parse the files. */
	private static final Supplier<SAXReader> SAX_READER_SUPPLIER =
		XmlDocuments.newSaxReaderSupplier();

	/**
	 * Returns true if the specified {@code file} is a BPM business object:
	 * this function only relies on the file extension. This way
	 * even an empty .bo file created by an "import" operation
	 * is detected.
	 */
	public static final boolean isBPMBOFile(IFile file) {
		// A null or missing file is rejected before the name test.
		if (file == null || !file.exists()) return false;
		return isBPMBOFileName(file.getName());
	}
	
	/**
	 * Returns true if the specified file {@code name} is a BPM business
	 * object: this function only relies on the file extension. This way
	 * even an empty .bo file created by an "import" operation
	 * is detected.
	 */
	public static final boolean isBPMBOFileName(String fileName) {
		// Case-insensitive suffix test: "Order.BO" and "a.bo" match, "bo" and "Order.box" do not.
		return (
			fileName != null &&
			fileName.toUpperCase().endsWith(
				'.' + "bo".toUpperCase()
			)
		);
	}
	
	/**
	 * Returns the collection of all the BPM editable business object files
	 * in the given project.
	 * <p>
	 * The given project should be open.
	 * <p>
	 * The function never returns null so the collection can be empty.
	 */
	public static final Collection<IFile> doGetEditableFiles(final IProject project) {
		final Set<IFile> res = new HashSet<IFile>();
		try {
			final IFolder folder = project.getFolder("BusinessObjects");
			if(folder == null || !folder.exists()) return res;
			// Only direct members are listed; subfolders of BusinessObjects are not searched.
			for (IResource resource : folder.members()) {
				if (resource instanceof IFile && isBPMBOFileName(resource.getName())) {
					res.add((IFile) resource);
				}
			}
		} catch(Throwable e) {
			// On failure, the files collected so far are still returned.
			WRUIStartupPlugin.logException(e, "com.cyderex.bpm.core");
		}
		return Collections.unmodifiableSet(res);
	}

	public static final class BOCachedResource
			extends AbstractMFCachedResource<BORoot> {

		public BOCachedResource(IFile file) {
			super(file);
		}

		public final String getMainId() { return this.doGetMainId(); }

		@Override
		protected _Model<BORoot> retrieveModel() {
			BORoot root = null;
			try {
				// A null pair or a null model fails the assertion and is logged like a parse
				// error.
				final UnmodifiablePair<BORoot, Boolean> pair = BOPersister.loadBO(getFile());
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
			return new _Model<BORoot>(root, true) {
				@Override
				public boolean isObsolete() { return false; }
			};
		}

	}

}
