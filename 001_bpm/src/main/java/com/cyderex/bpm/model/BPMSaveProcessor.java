/*
 * Lets contributed model savers veto the saving of a BPM project before the inherited check runs.
 */
package com.cyderex.bpm.model;

import com.cyderex.bpm.core.BPMCorePlugin;
import com.cyderex.bpm.model.contributors.ContributorsHandler;
import com.cyderex.bpm.model.contributors.IBPMModelSaver;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.model.AbstractMFSaveProcessor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

@SuppressWarnings( "deprecation" )
public class BPMSaveProcessor extends AbstractMFSaveProcessor {

	public BPMSaveProcessor() {
		super(IBPMElement.MODEL_ID);
	}

	@Override
	public boolean aboutToSave(IMFRootElement model, IFile file) {
		List<IBPMModelSaver> modelSavers = ContributorsHandler.getBPMModelSavers();
		// Savers are asked in list order, and the first one to answer false stops the save without
		// asking the rest.
		for (IBPMModelSaver modelWriter : modelSavers) {
			try {
				if (!modelWriter.aboutToSave((IBPMProject)model, file)) {
					return false;
				}
			} catch (Exception e) {
				// A saver that throws, including a failed cast to IBPMProject, is logged, and the
				// loop moves on.
				Logs.logError(e, BPMCorePlugin.getDefault().getBundle());
			}
		}
		return super.aboutToSave(model, file);
	}

	@Override
	public void process(IMFRootElement rootElem, IProject project) {
	}

}
