/*
 * Gives text and images for tree nodes of bpmSignal elements, delegating both to the shared signal
 * label provider. The one-argument getText first looks up the file holding the element, logs any
 * failure, and then passes the element and that file on to the two-argument form.
 */
package com.cyderex.bpm.signal.ui.viewers;

import com.cyderex.bpm.signal.ui.BPMSignalUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.editors.AbstractTreeNodePresentation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides the presentation of tree nodes associated to bpmSignals.
 */
public final class BPMSignalTreePresentation extends AbstractTreeNodePresentation {

	// ============================================================== //
	// ~ Constructors
	// ============================================================== //

	public static final BPMSignalTreePresentation INSTANCE = new BPMSignalTreePresentation();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private BPMSignalTreePresentation() {
		// Empty
	}

	// ============================================================== //
	// ~ Methods
	// ============================================================== //

	public final String getText(final IMFElement modelElem) {
		// Stays null if the lookup throws, so the text is still produced.
		IFile file = null;
		try {
			file = MFPlugin.getDefault().getFileByMainElement(modelElem, true);
		} catch (Throwable e) {
			// Catching Throwable means any failure is only logged to this plugin's bundle and
			// never reaches the caller.
			Logs.logError(e, BPMSignalUIPlugin.getDefault().getBundle());
		}
		return getText(modelElem, file);
	}

	/**
	 * The resource is ignored, so a null file gives the same text as a found one.
	 */
	public final String getText(final IMFElement modelElem, final IResource resource) {
		return BPMSignalElementLabelProvider.INSTANCE.getText(modelElem);
	}

	public final Image getImage(final IMFElement modelElem) {
		return BPMSignalElementLabelProvider.INSTANCE.getImage(modelElem);
	}
}
