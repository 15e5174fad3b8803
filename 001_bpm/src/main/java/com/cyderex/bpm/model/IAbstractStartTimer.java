/*
 * Marker type that puts this element among timer events through ITimerEvent, adding nothing.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAbstractStartTimer extends IMFElement, ITimerEvent {
   
}
