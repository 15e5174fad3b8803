package com.cyderex.bpm.ui.compare;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareLabelProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

/**
 * BPM specific compare label provider that decorates an elements
 * and converts IDREF to a well-formed text considering elements defined
 * inside a given root element.
 * 
 */
public final class BPMCompareLabelProvider
	implements IMFCompareLabelProvider<IBPMElement> {

	/**
	 * Constructs a BPM specific compare label provider.
	 */
	protected BPMCompareLabelProvider() {
		super();
	}

	/**
	 * A null element gives no image. Otherwise the image depends only on the element's public
	 * type, so every element of one type shows the same icon.
	 */
	public Image getImage(IBPMElement element, IProject refProject) {
		return element == null ? 
			null : 
			BPMElementLabelProvider.INSTANCE.
				getGenericImage(element.getPublicType());
	}

	public String getText(IBPMElement element, IProject refProject) {
		return BPMElementLabelProvider.
				INSTANCE.getText(
					element, 
					refProject);
	}
	
	public String getTextByIdRef(
			IMFRootElement rootElement, 
			String idRef,
			IProject refProject) {
		// rootElement must not be null. An id that does not resolve inside it is shown as the raw
		// idRef text instead of a label.
		IMFElement e = rootElement.getElementById(idRef);
		return e == null ? idRef : BPMElementLabelProvider.INSTANCE.getText(e, refProject);
	}

	public String getGenericText(Class<? extends IMFElement> type) {
		return BPMElementLabelProvider.getGenericText(type);
	}

	public String getIdRefsValueAsText(IMFRootElement rootElem, String idRefs,
			IProject refProject) {
		return BPMElementLabelProvider.getIdRefsValueAsText(
				rootElem, idRefs, refProject);
	}

    
}
