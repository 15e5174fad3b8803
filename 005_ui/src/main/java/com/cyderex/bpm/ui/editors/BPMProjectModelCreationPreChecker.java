/*
 * Before a model is created, rejects a diagram file whose folder fails
 * BPMValidator.validateDiagramFolder by throwing an MFException with a user-facing message.
 * Otherwise it returns true. isDirty reports false for any input.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.warnings.BPMValidator;
import com.cyderex.commons.mf.IMFModelConverter;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.model.IModelPersister;
import com.cyderex.commons.mf.ui.editors.IModelCreationPreChecker;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Pre checker used to check validity of file location before open it .
 *
 */
public class BPMProjectModelCreationPreChecker implements
		IModelCreationPreChecker {

	public boolean check(IFile file, String modelId,
			IWorkbenchPartSite partSite, IProgressMonitor monitor)
			throws MFException, IMFModelConverter.ModelConverterException {
		if(!BPMValidator.validateDiagramFolder(file)){
			MFException e = new MFException(
				"Invalid file location. " +
				"A BPM diagram file must be directly placed either in the 'Processes' folder or in a version sub-folder (e.g. v1, v2)");
			// The stack trace is emptied so the exception carries only its message.
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		return true;
	}

	public boolean isDirty(IFileEditorInput fileEditorInput,
			IModelPersister modelPersister) {
		// No input is ever reported dirty by this checker.
		return false;
	}

}
