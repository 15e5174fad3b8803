/*
 * Common supertype of the action definition reference types; it declares nothing itself.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IActionDefinitionReference extends IMFElement, IBPMElement {

}
