/*
 * Supplies an editor's title image and text for a model element by delegating both to the shared
 * BPM element label provider instance, so titles and labels come from one place.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.IMFTitlePresentation;

import org.eclipse.swt.graphics.Image;

public class BPMTitlePresentation implements IMFTitlePresentation {

	@Override
	public Image getImage(IMFElement modelElem) {
		return BPMElementLabelProvider.INSTANCE.getImage(modelElem);
	}

	@Override
	public String getText(IMFElement modelElem) {
		return BPMElementLabelProvider.INSTANCE.getText(modelElem);
	}

}
