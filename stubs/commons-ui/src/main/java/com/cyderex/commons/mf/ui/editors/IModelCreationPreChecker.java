// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFModelConverter;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.model.IModelPersister;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPartSite;

/** Checks a file before the editor loads its model; an exception refuses the file. */
public interface IModelCreationPreChecker {
	boolean check(IFile file, String modelId, IWorkbenchPartSite partSite, IProgressMonitor monitor)
			throws MFException, IMFModelConverter.ModelConverterException;

	boolean isDirty(IFileEditorInput fileEditorInput, IModelPersister modelPersister);
}
