/*
 * Model object for a ComplexGateway element. It lists its InputCoupling, OutputCoupling and
 * ActivityParameter children by selecting them by element name. It reads the action definition
 * reference from the complexGatewayActionDefinition attribute, and it supplies a
 * ComplexGatewayUpdateStrategy for updates.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.ComplexGatewayUpdateStrategy;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class ComplexGateway extends Gateway implements IComplexGateway {

	public static final QName QNAME = getQName("ComplexGateway");
	private static final Class<IComplexGateway> PUBLIC_TYPE = IComplexGateway.class;
	/**
	 * One static strategy instance is shared by every ComplexGateway and returned by
	 * getUpdateStrategy, so any state it holds is shared across all of them.
	 */
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new ComplexGatewayUpdateStrategy();

	public ComplexGateway(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IComplexGateway#getPublicType()
	 */
	@Override
	public final Class<IComplexGateway> getPublicType() {
		// Reports the public interface IComplexGateway rather than this implementation class.
		return PUBLIC_TYPE;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IComplexGateway#getInputCouplingList()
	 */
	@Override
	public final List<IInputCoupling> getInputCouplingList() {
		return selectElements("InputCoupling", null);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IComplexGateway#getOutputCouplingList()
	 */
	@Override
	public final List<IOutputCoupling> getOutputCouplingList() {
		return selectElements("OutputCoupling", null);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IComplexGateway#getActivityParameterList()
	 */
	@Override
	public final List<IActivityParameter> getActivityParameterList() {
		return selectElements("ActivityParameter", null);
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IComplexGateway#getComplexGatewayActionDefinitionIdRef()
	 */
	@Override
	public final String getComplexGatewayActionDefinitionIdRef() {
		// Returns the raw attribute value without resolving it; BPMProject.getElementById can map
		// such an id to its registered element.
		return valueOf("@complexGatewayActionDefinition");
	}
}
