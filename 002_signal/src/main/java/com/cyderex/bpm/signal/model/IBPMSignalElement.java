/*
 * Base interface of signal model elements, defining the "bpmsignal" model id and access to the
 * owning signal.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

public interface IBPMSignalElement
        extends IMFElement {

    static public final String MODEL_ID = "bpmsignal";


    public ISignal getSignal();


}
