/*
 * Singleton presentation that forwards the text and image of a model element to
 * BPMElementLabelProvider.INSTANCE.
 */
package com.cyderex.bpm.ui.viewers;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractTreeNodePresentation;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;

public final class BPMTreePresentation extends AbstractTreeNodePresentation {
	public static final BPMTreePresentation INSTANCE = 
		new BPMTreePresentation ();
	
	private BPMTreePresentation () {
		
	}
	
	public final String getText(IMFElement modelElem) {
		final String text = BPMElementLabelProvider.INSTANCE.getText(modelElem);	
		return (text);
	}
	
	@Override
	public String getText(IMFElement modelElem, IResource resource) {
		// The resource argument is ignored; the text depends on the model element alone.
		return getText(modelElem);
	}
	
	public final Image getImage (IMFElement modelElem) {
		return (BPMElementLabelProvider.INSTANCE.getImage(modelElem));
	}
	
	
}
