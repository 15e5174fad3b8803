/*
 * Marker type grouping comment elements under the signal model.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

public interface IBPMSignalComment
        extends IMFElement, IBPMSignalElement {

}
