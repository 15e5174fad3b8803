// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.dialogs;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.ui.modeldoc.IGenerationSettingsFactory;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** The dialog of a documentation generation: the choices of the model's settings factory. */
public class ModelDocDialog extends TitleAreaDialog {
	/** The views of a model the documentation may be limited to. */
	public interface AvailableViews<T extends IMFRootElement> {
	}

	private final String name;
	private final IGenerationSettingsFactory settingsFactory;
	private String helpId;

	public ModelDocDialog(Shell shell, String currentUser, String name, boolean readOnly,
			IGenerationSettingsFactory settingsFactory, AvailableViews<? extends IMFRootElement> availableViews,
			boolean bulk, String modelId) {
		super(shell);
		this.name = name;
		this.settingsFactory = settingsFactory;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle("Generate Documentation");
		setMessage(name);
		Composite panel = new Composite(area, SWT.NONE);
		panel.setLayout(new GridLayout());
		for (GenerationSettings.CustomBooleanPref pref : settingsFactory.getCustomBooleanPrefList()) {
			Button check = new Button(panel, SWT.CHECK);
			check.setText(pref.label);
			check.setSelection(pref.defaultValue);
		}
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpId);
		}
		return area;
	}
}
