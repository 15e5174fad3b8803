package com.cyderex.bpm.core;

import com.google.common.base.Supplier;
import com.cyderex.base.xml.XmlDocuments;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.bpm.core.signal.SignalPersister;
import com.cyderex.commons.eclipse.core.runtime.Logs;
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
 * A cache of the BPM signal files (*.signal files, in the "Signals" folder of a project).
 * <p>
 * The ids of a file are the signal uuid and, qualified by it, the uuid of each signal parameter.
 */
public final class SignalsResourceCache
		extends AbstractMFResourceCache<Signal, SignalsResourceCache.SignalCachedResource> {

	/** Self instance. */
	public static final SignalsResourceCache INSTANCE = new SignalsResourceCache();

	/** Supplier of the SAX readers used to parse the files. */
	private static final Supplier<SAXReader> SAX_READER_SUPPLIER =
		XmlDocuments.newSaxReaderSupplier();

	private SignalsResourceCache() {
		super(BPMCorePlugin.SIGNAL_FILE_EXT);
	}

	@Override
	public Collection<IFile> getAvailableFiles() {
		final Collection<IFile> files = new HashSet<IFile>();
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.isOpen()) {
				files.addAll(doGetEditableFiles(project));
			}
		}
		return files;
	}

	/**
	 * Checks that the encapsulated resource is a signal file of the "Signals" folder of a project.
	 */
	@Override
	protected boolean isAffected(IFile file) {
		if(!super.isAffected(file)) return false;
		final IContainer parent = file.getParent();
		return parent != null && BPMCorePlugin.SIGNALS_FOLDER.equals(parent.getName())
			&& file.getProject().equals(parent.getParent());
	}

	@Override
	protected CachedResourceIds readIds(IFile file) {
		final Set<String> ids = new HashSet<String>();
		String mainId = null;
		InputStream inStream = null;
		try {
			inStream = file.getContents();
			final Element rootElement = SAX_READER_SUPPLIER.get().read(inStream).getRootElement();
			mainId = rootElement.attributeValue(Signal.UUID_ATTR_NAME);
			Assert.isTrue(!StringUtils.isBlank(mainId));
			ids.add(mainId);
			for (Object child : rootElement.elements(SignalParameter.QUALIFIED_ELEMENT_NAME)) {
				final String parUUID = ((Element) child).attributeValue(SignalParameter.UUID_ATTR_NAME);
				if(!StringUtils.isBlank(parUUID)) {
					ids.add(mainId + '.' + parUUID);
				}
			}
		} catch (Throwable e) {
			Logs.logWarning(new Exception("Unable to parse the signal file '" + file + "'", e),
				BPMCorePlugin.getDefault().getBundle());
			return null;
		} finally {
			IOUtils.closeQuietly(inStream);
		}
		return new CachedResourceIds(mainId, ids);
	}

	@Override
	protected SignalCachedResource createMFCachedResource(IFile file) {
		return new SignalCachedResource(file);
	}

	public static final class SignalCachedResource
			extends AbstractMFCachedResource<Signal> {

		public SignalCachedResource(IFile file) {
			super(file);
		}

		public final String getMainId() { return this.doGetMainId(); }

		@Override
		protected _Model<Signal> retrieveModel() {
			Signal root = null;
			try {
				final UnmodifiablePair<Signal, Boolean> pair = SignalPersister.loadSignal(getFile());
				root = (pair == null ? null : pair.first);
				Assert.isNotNull(root);
			} catch(Throwable e) {
				Logs.logError(new Exception("Unable to parse the signal file '" + getFile() + "'", e),
					BPMCorePlugin.getDefault().getBundle());
				return null;
			}
			return new _Model<Signal>(root, true) {
				@Override
				public boolean isObsolete() { return false; }
			};
		}

	}

	/**
	 * Returns true if the specified file {@code name} is a BPM signal:
	 * this function only relies on the file extension.
	 */
	public static final boolean isBPMSignalFileName(String fileName) {
		return (
			fileName != null &&
			fileName.toUpperCase().endsWith(
				'.' + BPMCorePlugin.SIGNAL_FILE_EXT.toUpperCase()
			)
		);
	}

	/**
	 * Returns the collection of all the BPM editable signal files
	 * in the given project.
	 * <p>
	 * The function never returns null so the collection can be empty.
	 */
	public static final Collection<IFile> doGetEditableFiles(final IProject project) {
		final Set<IFile> res = new HashSet<IFile>();
		try {
			final IFolder folder = project.getFolder(BPMCorePlugin.SIGNALS_FOLDER);
			if(folder == null || !folder.exists()) return res;
			for (IResource resource : folder.members()) {
				if (resource instanceof IFile && isBPMSignalFileName(resource.getName())) {
					res.add((IFile) resource);
				}
			}
		} catch(Throwable e) {
			Logs.logError(e, BPMCorePlugin.getDefault().getBundle());
		}
		return Collections.unmodifiableSet(res);
	}
}
