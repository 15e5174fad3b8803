/*
 * Reads and writes BPM model files for the model framework and finds the project files that hold
 * them. Reading passes the file's contents and project to another readModel overload and wraps the
 * parsed root. Writing serializes the root to memory through BPMProjectEditorWriterFilter, then
 * replaces the file's contents. A file counts as a model when its name ends, ignoring case, with a
 * dot plus the model id. isBPMFile, isAffectedByDelete and getEditableFiles all rely on that test.
 */
package com.cyderex.bpm.model;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMCorePlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFCommentProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFModelResourcesInfo;
import com.cyderex.commons.mf.model.AbstractModelPersister;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public final class BPMModelPersister extends AbstractModelPersister {

	public BPMModelPersister() {
		super(IBPMElement.MODEL_ID);
	}

	@Override
	public String getModelFolderName() {
		return null;
	}

	@Override
	public final MFModelResourcesInfo.ResourcesInfo readModel(IFile projectFile, IProgressMonitor monitor)
			throws MFException, CoreException {
		IMFRootElement oldRootElement = readModel(projectFile.getContents(),
				projectFile.getProject());
		return new MFModelResourcesInfo.ResourcesInfo(oldRootElement);
	}

	@Override
	public Set<IFile> writeModel(IMFRootElement inputModel,
			IFile file, boolean registering) throws IOException, CoreException {
		Set<IFile> changedResources = new HashSet<IFile>();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// The whole model is buffered before the file is touched, so a failing write throws while
		// the old contents are still in place.
		inputModel.write(outStream, BPMProjectEditorWriterFilter.INSTANCE);
		// Force writes even when the workspace is out of sync with disk, and keepHistory sends the
		// previous contents to local history.
		file.setContents(new ByteArrayInputStream(outStream.toByteArray()),
				true, true, null);
		outStream.close();
		changedResources.add(file);
		return changedResources;
	}

	@Override
	public boolean isAffectedByDelete(IFile file) {
		return isBPMFileName(file.getName());
	}

	@Override
	public Collection<IFile> getEditableFiles(IProject project) {
		Set<IFile> res = new HashSet<IFile>();
		// Only Processes and its direct subfolders are scanned. Any failure is logged, and the
		// files found so far are still returned.
		try {
			IFolder folder = project.getFolder("Processes");
			if (folder == null || !folder.exists()) {
				// A missing folder returns this empty set as it is, not wrapped as unmodifiable
				// like the normal result.
				return res;
			}
			for (IResource resource : folder.members()) {
				if (resource instanceof IFile
						&& isBPMFileName(resource.getName())) {
					res.add((IFile) resource);
				} else if (resource instanceof IFolder) {
					for (IResource subResource : ((IFolder) resource)
							.members()) {
						if (subResource instanceof IFile
								&& isBPMFileName(subResource.getName())) {
							res.add((IFile) subResource);
						}
					}
				}
			}
		} catch (Throwable e) {
			Logs.logError(e, BPMCorePlugin.getDefault().getBundle());
		}
		return Collections.unmodifiableSet(res);
	}

	/**
	 * A null or non-existent file is never reported as a BPM file, whatever its name.
	 */
	public static final boolean isBPMFile(IFile file) {
		if (file != null && file.exists()) {
			return isBPMFileName(file.getName());
		}
		return false;
	}

	/**
	 * Example: the suffix is ".BPM", so "Order.bpm" and "a.Bpm" match, while "Order.bpmx" and a
	 * null name do not.
	 */
	public static final boolean isBPMFileName(String fileName) {
		if (fileName != null
				&& fileName.toUpperCase().endsWith(
						new StringBuilder(String.valueOf('.')).append(
								IBPMElement.MODEL_ID.toUpperCase()).toString())) {
			return true;
		}
		return false;
	}

	@Override
	public IMFCommentProvider getCommentProvider() {
		return BPMCommentProvider.INSTANCE;
	}
}
