/*
 * Resolves a problem marker back to BPM elements so quick fixes can act on them. The marker's
 * resource is taken as a file whose model is an IBPMProject, and its "LOCATIONS" attribute is used
 * as an XPath selected from the project's root element. A missing model, a missing attribute or a
 * failure reading it returns the shared empty list. getResolutionClass loads the fix class by its
 * name.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.core.resources.MFResolutionGenerator;
import com.cyderex.commons.mf.ui.core.resources.StandardValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public class BPMResolutionGenerator extends MFResolutionGenerator<IBPMElement> {

	/**
	 * Shared by all calls and instances, so callers must not add to the list they receive.
	 */
	private final static List<IBPMElement> EMPTY_ELEMENT_LIST = new ArrayList<IBPMElement>(0);
	
	public List<IBPMElement> retrieveElements(IMarker marker) {
		// The cast assumes the marker sits on a file; any other resource raises
		// ClassCastException.
		IFile projectFile = (IFile) marker.getResource();
		IBPMProject bpmProject = (IBPMProject) MFPlugin.getDefault()
				.getModel(projectFile);
		if (bpmProject == null) {
			return EMPTY_ELEMENT_LIST;
		}
		String xpath;
		try {
			xpath = (String) marker.getAttribute("LOCATIONS");
			if (xpath == null) {
				return EMPTY_ELEMENT_LIST;
			}
		} catch (CoreException e) {
			Logs.logError(e, "Error retrieving elements to fix", BPMUIPlugin.getDefault()
					.getBundle());
			return EMPTY_ELEMENT_LIST;
		}
		// The second argument to selectElements is passed as null.
		List<IBPMElement> elems= bpmProject.getRootElement().selectElements(xpath, null);
		return elems;
	}

	@SuppressWarnings("unchecked")
	protected final Class<? extends StandardValidator.AbstractValidatorProblemFix<IBPMElement>> getResolutionClass(
			String className) throws ClassNotFoundException, ClassCastException {
		// Class.forName raises ClassNotFoundException for an unknown name. Because generics are
		// erased, the cast does not check that the class is really a problem fix.
		return (Class<? extends StandardValidator.AbstractValidatorProblemFix<IBPMElement>>) Class
				.forName(className);
	}

}
