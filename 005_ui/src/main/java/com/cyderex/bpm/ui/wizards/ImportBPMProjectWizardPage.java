/*
 * Collects a source project directory and a new project name, validates both on every edit, and on
 * finish schedules an ImportBPMProjectJob. Each field's listener checks its own field first and
 * the other only if the first passes, so the error shown comes from the first failing check and is
 * cleared only when both pass. A valid directory must exist, be a directory and carry the
 * com.cyderex.bpm.businessmodelingnature nature. Picking one copies the directory's name into the
 * name field. The last directory used is saved in the dialog settings and restored when the
 * controls are created.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.jobs.ImportBPMProjectJob;
import com.cyderex.commons.mf.MFPlugin;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ImportBPMProjectWizardPage extends WizardPage {

	private static final String SOURCE_DIR_ID = "SOURCE_DIR";
	
	private DirectoryFieldEditor dirEditor;
	
	private StringFieldEditor nameEditor;

	public ImportBPMProjectWizardPage(String pageName,
			IStructuredSelection selection) {
		super(pageName);
		setTitle("Import BPMN Project");
		setDescription("Import an existing BPMN project");
		// Finish stays disabled until a listener or the restored settings validate both fields.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {

		// top level group
		initializeDialogUnits(parent);
		Composite topLevel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topLevel.setLayout(layout);
		topLevel.setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_FILL
						| GridData.VERTICAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());
		
		Composite dirSelectionArea = new Composite(topLevel, SWT.NULL);
		GridData dirSelectionData = new GridData(GridData.FILL_HORIZONTAL);
		dirSelectionArea.setLayoutData(dirSelectionData);
		GridLayout dirSelectionLayout = new GridLayout();
		dirSelectionLayout.numColumns = 2;
		dirSelectionLayout.makeColumnsEqualWidth = false;
		dirSelectionLayout.marginWidth = 0;
		dirSelectionLayout.marginHeight = 0;		
		dirSelectionArea.setLayout(dirSelectionLayout);

		// Source directory
		dirEditor = new DirectoryFieldEditor("directorySelect", "Source Project Directory: ", dirSelectionArea);
		dirEditor.getTextControl(dirSelectionArea).addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Passing true overwrites the name field with the directory name; that setText
				// also fires the name field's own modify listener.
				setPageComplete(validateSourceDirectory(true));
				if(isPageComplete()){
					setPageComplete(validateProjectName());
				}
				if(isPageComplete()){
					setErrorMessage(null);
				}
			}
		});

		Composite projectNameArea = new Composite(topLevel, SWT.NULL);
		GridData projectNameData = new GridData(GridData.FILL_HORIZONTAL);
		projectNameArea.setLayoutData(projectNameData);
		GridLayout projectNameLayout = new GridLayout();
		projectNameLayout.numColumns = 2;
		projectNameLayout.makeColumnsEqualWidth = false;
		projectNameLayout.marginWidth = 0;
		projectNameLayout.marginHeight = 0;		
		projectNameArea.setLayout(projectNameLayout);

		// Project name
		nameEditor = new StringFieldEditor("projectName", "Project Name: ", projectNameArea);
		nameEditor.getTextControl(projectNameArea).addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				setPageComplete(validateProjectName());
				if(isPageComplete()){
					// Passes false so a name the user typed is not replaced by the directory name.
					setPageComplete(validateSourceDirectory(false));
				}
				if(isPageComplete()){
					setErrorMessage(null);
				}
			}
		});

		IDialogSettings settings = getDialogSettings();
		if(settings != null){
			// Restores the directory from the previous run, then validates both fields so Finish
			// can be enabled right away.
			dirEditor.setStringValue(settings.get(SOURCE_DIR_ID));
			setPageComplete(validateSourceDirectory(true) && validateProjectName());
		}
		
		setMessage(null);
		setControl(topLevel);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				topLevel,
				"com.cyderex.bpm.ui." + ImportBPMProjectWizardPage.class.getSimpleName());
	}
	
	/**
	 * Checks run in order and stop at the first failure, setting its message; e.g. a path to a
	 * plain file gets "does not point to a directory".
	 */
	private boolean validateSourceDirectory(boolean updateProjectName){
		String dirName = dirEditor.getStringValue();
		if(dirName == null){
			setErrorMessage("The source directory is not specified");
			return false;
		}
		File dir = new File(dirName);
		if(!dir.exists()){
			setErrorMessage("The source directory does not exist");
			return false;
		}
		if(!dir.isDirectory()){
			setErrorMessage("The source path does not point to a directory");
			return false;
		}
		if(!MFPlugin.getNatures(dir).contains("com.cyderex.bpm.businessmodelingnature")){
			setErrorMessage("The source directory does not contain a BPM project");
			return false;
		}
		// Only the directory listener asks for this; the project name is then the directory's last
		// path segment.
		if(updateProjectName){
			nameEditor.setStringValue(dir.getName());
		}
		return true;
	}
	
	/**
	 * The name is trimmed before checking, so "  " counts as not specified.
	 */
	private boolean validateProjectName(){
		String projectName = nameEditor.getStringValue();
		if(projectName != null){
			projectName = projectName.trim();
		}
		if(projectName == null || projectName.equals("")){
			setErrorMessage("The project name is not specified");
			return false;
		}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if(root.getProject(projectName).exists()){
			setErrorMessage("A project with the same name already exists");
			return false;			
		}
		// Catches a clash that the exact lookup misses, e.g. typing Orders when a project named
		// orders exists.
		if(checkMembers(root.getProjects(), projectName)){
			setErrorMessage("A project with the same name but with different case already exists. This can cause conflicts.");
			return false;	
		}
		return true;
	}
	
	/**
	 * True if any resource name equals name ignoring case; a null array gives false.
	 */
	private boolean checkMembers(IResource[] members, String name){
		if (members == null) {
			return false;
		}
	    for (IResource member : members) {
	    	if(member.getName().equalsIgnoreCase(name)){
	    		return true;
	    	}
	    }
	    return false;
	}

	/**
	 * Schedules the import of the selected project directory.
	 * 
	 * @return always true
	 */
	public boolean importProject() {
		IDialogSettings settings = getDialogSettings();
		if(settings != null){
			// Saved before scheduling so the next run of the wizard starts with this directory.
			settings.put(SOURCE_DIR_ID, dirEditor.getStringValue());
		}
		
		File sourceDir = new File(dirEditor.getStringValue());
		String projectName = nameEditor.getStringValue();
		// The job runs in the background, so the wizard closes before the import finishes.
		Job j = new ImportBPMProjectJob("Importing Project", projectName, sourceDir);
		j.schedule();
		return true;
	}	
}
