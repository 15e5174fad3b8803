package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

/**
 * BPM {@link AssociatedEvents} interface.
 */
public interface IAssociatedEvents extends IMFElement, IAbstractTask {

}
