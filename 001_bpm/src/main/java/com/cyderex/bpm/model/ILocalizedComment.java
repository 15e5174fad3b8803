/*
 * Marks a BPM comment element; adds no members beyond its two parents.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface ILocalizedComment extends IMFElement, IBPMComment {

}
