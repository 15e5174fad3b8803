/*
 * Marker type joining a BPM element with a conditional event action definition reference.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IAbstractStartConditional extends IMFElement, IBPMElement, IConditionalEventActionDefinitionReference {

}
