/*
 * Throwing intermediate element with no end-type mixin, unlike the message, multiple, signal and
 * compensation variants.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IIntermediateThrowingLink extends IMFElement,
		IIntermediateThrowing
{
	String QUALIFIED_NAME = "IntermediateThrowingLink";

	String CATCHING_LINK_ATTRIBUTE_NAME = "catchLink";
}
