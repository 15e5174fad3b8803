/*
 * Common supertype for comment elements such as IDescription; it adds no members.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IBPMComment extends IMFElement, IBPMElement {

}
