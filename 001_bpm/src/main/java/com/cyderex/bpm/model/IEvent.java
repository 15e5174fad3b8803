/*
 * Supertype of BPM events; a node that adds no members of its own.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IEvent extends IMFElement, IBPMNode {

}
