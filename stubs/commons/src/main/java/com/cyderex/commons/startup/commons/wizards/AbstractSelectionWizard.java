// Stand-in for the host platform (com.cyderex startup commons): base of the wizards opened from a selection dialog.
package com.cyderex.commons.startup.commons.wizards;

import org.eclipse.jface.wizard.Wizard;

/** A JFace wizard, run in a WizardDialog by its caller. */
public abstract class AbstractSelectionWizard extends Wizard {
}
