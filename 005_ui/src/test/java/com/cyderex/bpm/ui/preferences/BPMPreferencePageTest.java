/*
 * Unchecks the option in the plugin's preference store, then opens a preference dialog showing
 * only the BPM page on the UI thread. It presses Restore Defaults and Apply by their JFace labels
 * and closes the dialog. The store is read after Workbenches.run returns, once Apply has stored
 * the value.
 */
package com.cyderex.bpm.ui.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BPMUIPreferenceConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Window > Preferences > BPM: Restore Defaults checks the unchecked option again, and Apply stores it. */
@RunWith(OsgiRunner.class)
public class BPMPreferencePageTest {

	@Test
	public void restoreDefaultsChecksTheOptionAgain() throws Exception {
		String key = BPMUIPreferenceConstants.BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG;
		IPreferenceStore store = BPMUIPlugin.getDefault().getPreferenceStore();
		// Starting from false gives Restore Defaults something to change, as the default is
		// expected to be true.
		store.setValue(key, false);
		Workbenches.run(() -> {
			String page = BPMPreferencePage.class.getName();
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, page, new String[] { page }, null);
			// Without blocking, open returns at once, so the code below can drive the shell.
			dialog.setBlockOnOpen(false);
			dialog.open();
			Shell shell = dialog.getShell();
			Button option = Workbenches.button(shell, "Show unsupported runtime events warning dialog");
			assertFalse(option.getSelection());
			// press reports whether a button with that label was found; JFaceResources gives the
			// same localized labels the dialog uses.
			assertTrue(Workbenches.press(shell, JFaceResources.getString("defaults")));
			assertTrue(option.getSelection());
			assertTrue(Workbenches.press(shell, JFaceResources.getString("apply")));
			dialog.close();
			return null;
		});
		assertTrue(store.getBoolean(key));
	}
}
