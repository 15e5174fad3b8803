// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Tells when the user has changed a text: on Enter (single-line texts) or when the text loses the focus after a
 * change made by the user; changes made while {@link #startNonUserChange()} is on do not count.
 */
public abstract class TextChangeHelper implements Listener {
	private boolean nonUserChange;
	private boolean changed;

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.KeyDown:
			if (event.character == SWT.CR && (((Control) event.widget).getStyle() & SWT.MULTI) == 0) {
				changed = false;
				textChanged((Control) event.widget);
			}
			break;
		case SWT.Modify:
			if (!nonUserChange) {
				changed = true;
			}
			break;
		case SWT.FocusOut:
			applyChange((Control) event.widget);
			break;
		default:
			break;
		}
	}

	public void startListeningTo(Text text) {
		text.addListener(SWT.FocusOut, this);
		text.addListener(SWT.Modify, this);
		text.addListener(SWT.KeyDown, this);
	}

	/** Tells a change the user made that no focus-out has told yet (before the control shows another value). */
	public void applyChange(Control control) {
		if (changed) {
			changed = false;
			textChanged(control);
		}
	}

	public void startNonUserChange() {
		nonUserChange = true;
	}

	public void finishNonUserChange() {
		nonUserChange = false;
	}

	/** The user changed the text of the control. */
	public abstract void textChanged(Control control);
}
