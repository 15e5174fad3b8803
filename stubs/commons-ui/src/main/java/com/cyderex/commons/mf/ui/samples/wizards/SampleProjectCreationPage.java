// Stand-in for the host platform (com.cyderex MF framework UI): the page of a sample project wizard.
package com.cyderex.commons.mf.ui.samples.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Shows the sample's description; the sample needs no input. */
public class SampleProjectCreationPage extends WizardPage {
	private final String description;

	public SampleProjectCreationPage(String title, String description, ImageDescriptor image) {
		super(SampleProjectCreationPage.class.getSimpleName(), title, image);
		this.description = description;
		setDescription(description);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		Label label = new Label(composite, SWT.WRAP);
		label.setText(description);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setControl(composite);
	}
}
