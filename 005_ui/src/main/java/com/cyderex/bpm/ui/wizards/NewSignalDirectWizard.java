/*
 * Creates a signal file in a given project. The page builds and checks the target file, while
 * performFinish creates it from Projects/StandardSignal.template through
 * AbstractNewBPMFileWizard.createNewFile and opens it in an editor. Afterwards getNewSignalFile
 * returns the created file, or null if finish never succeeded.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.startup.commons.wizards.AbstractSelectionWizard;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public final class NewSignalDirectWizard extends AbstractSelectionWizard {

	private NewSignalDirectWizardPage mainPage;
	
	private IFile createdFile;
	
	private final Collection<IFile> files;
	
	private final IProject project;

	public NewSignalDirectWizard(final Collection<IFile> files, IProject project) {
		setWindowTitle("New Signal");
		setDefaultPageImageDescriptor(BPMImages.ADD_SIGNAL_WIZBAN.getDescriptor());
		this.files = files;
		this.project = project;
	}

	@Override
	public void addPages() {
		// The page gets the existing files so it can reject a name that is already used.
		mainPage = new NewSignalDirectWizardPage(files, project);
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		// Reset first so a failed finish leaves getNewSignalFile returning null.
		createdFile = null;
		
		IFile file = mainPage.getFile();
		
		if(file == null) {
			return false;
		}
		
		createdFile = 
			AbstractNewBPMFileWizard.createNewFile(
					file, 
					getContainer(),
					  "Signal", 
					  "Projects/StandardSignal.template", 
					  MFElementHelper.UUID_COMPUTER, 
					  getContainer());
		
		// A null result keeps the wizard open without opening any editor.
		if(createdFile == null) {
			return false;
		}
		
		MFUIPlugin.openFile(
				createdFile,
				true,
				getContainer().getCurrentPage().getControl().getDisplay());
		return true;
	}
	
	public IFile getNewSignalFile() {
		return createdFile;
	}
}
