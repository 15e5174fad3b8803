/*
 * Selection handler that never supplies a new graph editor input (returns null), offers no
 * alternative graph roots, and always allows the editor to close.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.Collections;
import java.util.Set;

public class EmbeddedProcessEditorSelectionHandler extends AbstractBPMSelectionHandler {

	@Override
	public IMFElement computeNewGraphEditorInputElement(
			IMFElement currentSelection, IMFElement currentGraphRoot,
			IMFRootElement resource) {
		return null;
	}

	@Override
	public Set<IMFElement> computeAvailableGraphEditorRoots(
			IMFElement currentGraphRoot) {
		return Collections.emptySet();
	}
	
	@Override
	public boolean canBeClosed() {
		return true;
	}

}
