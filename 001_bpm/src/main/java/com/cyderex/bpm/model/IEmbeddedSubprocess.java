/*
 * Describes a subprocess node that holds an embedded process, an expression, input and output
 * couplings and associated catching events, with flags for expanded display and standalone
 * editing.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link EmbeddedSubprocess} interface.
 */
public interface IEmbeddedSubprocess extends IMFElement, IBPMNode {

	IExpression getExpression();

	List<IInputCoupling> getInputCouplingList();

	List<IOutputCoupling> getOutputCouplingList();

	IEmbeddedProcess getEmbeddedProcess();

	IAssociatedEvents getAssociatedEvents();

	List<IIntermediateCatching> getAssociatedEventList();

	boolean isExpanded();

	boolean hasStandaloneEditor();

	IEmbeddedProcess getGraphicalEmbeddedProcess();

}
