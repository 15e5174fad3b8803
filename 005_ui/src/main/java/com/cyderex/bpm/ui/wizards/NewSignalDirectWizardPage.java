/*
 * Page with one name field that turns the typed text into a .signal file handle in the project's
 * Signals folder and validates it on every edit. Names of the files passed in are stored
 * upper-cased, so the duplicate check ignores case. The page becomes complete only after an edit
 * passes validation, and getFile always reflects the latest text.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.Collection;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public final class NewSignalDirectWizardPage extends WizardPage {

	private Text nameText;
	
	private String fileName = "";

	private final Set<String> fNamesAlreadyUsed;
	
	private final IProject fProject;
	
	public NewSignalDirectWizardPage(final Collection<IFile> files, final IProject project) {

		super(NewSignalDirectWizardPage.class.getName());

		setTitle("New Signal");

		setDescription("Create a new Signal in the project.");

		// Upper-casing makes later lookups case-insensitive; names that differ only in case
		// collapse into one entry.
		ImmutableSet.Builder<String> builder = ImmutableSet.builder();
		for(IFile file : files) {
			builder.add(file.getName().toUpperCase());
		}
		fNamesAlreadyUsed = builder.build();
		
		fProject = project;		
	}

	public void createControl(Composite parent) {

		// top level group
		initializeDialogUnits(parent);
		Composite topLevel = DialogUtils.createComposite(parent, SWT.NONE);

		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL));

		Composite generalArea = DialogUtils.createComposite(topLevel, SWT.NULL);
		generalArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout generalGridLayout = new GridLayout(2, false);

		generalGridLayout.marginWidth = 0;
		generalGridLayout.marginHeight = 0;

		generalArea.setLayout(generalGridLayout);
		nameText = DialogUtils.createStringField(
				generalArea, "File name:");
		nameText.setText(fileName);
		// Selects the whole initial text so typing replaces it.
		nameText.setSelection(0, nameText.getText().length());
		
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any exception from validation is logged here instead of escaping the SWT
				// listener.
				try {
					NewSignalDirectWizardPage.this.modifyText();
				} catch (Exception exception) {
					Logs.logError(exception, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});

		setPageComplete(false);
		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				topLevel,
				"com.cyderex.bpm.ui." + getClass().getSimpleName());
	}

	/**
	 * Checks run in a fixed order: duplicate, then blank, then bad characters. For example, typing
	 * Order when order.signal is among the given files gives "Order.signal already exists". An
	 * empty field builds .signal, which passes the duplicate check unless such a file is listed,
	 * and then reports a missing name.
	 */
	private void modifyText() {
		String singleText = nameText.getText();
		fileName = singleText + '.' + "signal";
		
		IFile file = getFile();
		
		String messageError = null;

		if (fNamesAlreadyUsed.contains(fileName.toUpperCase())) {
			messageError = fileName + " already exists";
		} else if (Strings2.isBlank(singleText)) {
			messageError = "Missing file name";
		} else {
			try {
				// checkState throws IllegalStateException on a dot or slash. A null location or an
				// unresolvable canonical path also throws, so the catch below flags all of these
				// the same way.
				Preconditions.checkState(!singleText.contains("."));
				Preconditions.checkState(!singleText.contains("/"));
				file.getLocation().toFile().getCanonicalPath();
			} catch (Exception e) {
				messageError = "Invalida file name";
			}
		}
		
		if(!Strings.isNullOrEmpty(messageError)) {
			setPageComplete(false);
			setErrorMessage(messageError);
		} else {
			setPageComplete(true);
			setErrorMessage(null);
		}
	}
	
	/**
	 * Returns a handle only; nothing is created on disk until the wizard finishes.
	 */
	public IFile getFile() {
		return fProject.getFolder("Signals").getFile(fileName);
	}
}
