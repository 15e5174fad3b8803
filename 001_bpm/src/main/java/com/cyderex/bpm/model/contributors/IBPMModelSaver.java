package com.cyderex.bpm.model.contributors;

import com.cyderex.bpm.model.IBPMProject;

import org.eclipse.core.resources.IFile;

/**
 * ContributorsHandler builds implementations from BPMModelSaver elements, in ascending priority
 * order.
 */
public interface IBPMModelSaver {

	/**
	 * @return true: go ahead resource saving process false: stop save process
	 */
	boolean aboutToSave(IBPMProject bpmProject, IFile model) throws Exception;

}
