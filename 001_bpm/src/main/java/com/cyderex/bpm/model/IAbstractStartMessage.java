/*
 * Adds no members; it only gives IBPMElement a separate marker type.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAbstractStartMessage extends IMFElement, IBPMElement {

}
