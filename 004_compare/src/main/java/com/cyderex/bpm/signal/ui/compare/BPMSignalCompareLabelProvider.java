/*
 * Supplies labels and images for signal model elements in the compare UI by delegating to the
 * shared signal element label provider's singleton and static helpers. Id references are resolved
 * against the given root element before they are labelled.
 */
package com.cyderex.bpm.signal.ui.compare;

import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.ui.viewers.BPMSignalElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareLabelProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

public final class BPMSignalCompareLabelProvider implements IMFCompareLabelProvider<IBPMSignalElement> {
    /**
     * Protected on a final class, so only code in this package, such as the compare manager, can
     * create instances.
     */
    protected BPMSignalCompareLabelProvider() {
    }

    public Image getImage(final IBPMSignalElement bpmSignalElement, final IProject p) {
        // A null element yields no image rather than a failure; otherwise the image depends only
        // on the element's public type.
        return bpmSignalElement != null
                ? BPMSignalElementLabelProvider.INSTANCE.getGenericImage(bpmSignalElement.getPublicType())
                : null;
    }

    public String getText(final IBPMSignalElement bpmSignalElement, final IProject p) {
        return BPMSignalElementLabelProvider.INSTANCE.getText(bpmSignalElement, p);
    }

    public String getTextByIdRef(final IMFRootElement rootElement, final String idRef, final IProject p) {
        final IMFElement mfe = rootElement.getElementById(idRef);
        // When the id resolves to no element, the raw id itself is shown, so an unknown ref "p1"
        // is labelled "p1"; rootElement must not be null.
        return mfe != null
                ? BPMSignalElementLabelProvider.INSTANCE.getText(mfe, p)
                : idRef;
    }

    public String getGenericText(final Class<? extends IMFElement> publicType) {
        return BPMSignalElementLabelProvider.getGenericText(publicType);
    }

    public String getIdRefsValueAsText(final IMFRootElement rootElem, final String value, final IProject p) {
        return BPMSignalElementLabelProvider.getIdRefsValueAsText(rootElem, value, p);
    }
}
