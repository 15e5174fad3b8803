/*
 * Wraps a dom4j FlowConnector element as a link between two model nodes. Each query is an XPath
 * evaluated against the connector's element: the target is found through the @to id reference, the
 * source is the parent element, and measurements come from a key index. The condition text and the
 * parameter flag are read from the connector's own child and attribute.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.core.operations.FlowConnectorUpdateStrategy;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITargetFlowConnector;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public final class FlowConnector extends BPMElement implements IFlowConnector {

	public static final QName QNAME = getQName("FlowConnector");
	private static final Class<IFlowConnector> PUBLIC_TYPE = IFlowConnector.class;
	private static final IMFUpdateStrategy<?> UPDATE_STRATEGY = new FlowConnectorUpdateStrategy();

	public FlowConnector(Element source, String modelId) {
		super(source, modelId);
	}

	public final IMFUpdateStrategy<?> getUpdateStrategy() {
		return UPDATE_STRATEGY;
	}

	public final Class<IFlowConnector> getPublicType() {
		return PUBLIC_TYPE;
	}

	public final IBPMNode getTargetBPMNode() {
		// id() finds the element whose XML ID equals @to; the cast throws ClassCastException if
		// that element is not an IBPMNode, and a null result passes through.
		return (IBPMNode) selectSingleElement("id(@to)", null);
	}

	public final ITargetFlowConnector getTarget() {
		// This runs the same lookup as getTargetBPMNode and only types the result differently.
		return (ITargetFlowConnector) selectSingleElement("id(@to)", null);
	}

	public final ISourceFlowConnector getSource() {
		// Outgoing connectors are stored as children of the node they leave, so the parent is the
		// source.
		return (ISourceFlowConnector) getParentElement();
	}

	public final IExpression getExpression() {
		return (IExpression) selectSingleElement("Expression", null);
	}

	public final String getExpressionValue() {
		// string() gives the text of the first Expression child, or an empty string rather than
		// null when there is none.
		return valueOf("string(Expression)");
	}

	public final boolean isParameterBased() {
		String parameterBased = valueOf("@parameterBased");
		// Only a case-insensitive "true" counts; a missing attribute gives an empty string, so the
		// result is false.
		return "true".equalsIgnoreCase(parameterBased);
	}

	public final List<IMeasurement> getMeasurementList() {
		// The connector's own @id is inserted as a quoted literal, so an id of f1 gives
		// key('measurements','f1').
		return selectElements("key('measurements','" + valueOf("@id") + "')");
	}
}
