/*
 * Wraps a dom4j element as a link catching event on AssociatedEvent. Unlike its sibling catching
 * events it uses a dedicated link update strategy and declares no incoming-connector lookup of its
 * own.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.IntermediateCatchingLinkUpdateStrategy;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import org.dom4j.Element;
import org.dom4j.QName;

public final class IntermediateCatchingLink extends AssociatedEvent implements IIntermediateCatchingLink {

	public static final QName QNAME = getQName("IntermediateCatchingLink");
	private static final Class<IIntermediateCatchingLink> PUBLIC_TYPE = IIntermediateCatchingLink.class;
	/**
	 * This is a link-specific strategy rather than the generic event one, created once and shared
	 * by all instances.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new IntermediateCatchingLinkUpdateStrategy();

	public IntermediateCatchingLink(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IIntermediateCatchingLink> getPublicType() {
		return PUBLIC_TYPE;
	}
}
