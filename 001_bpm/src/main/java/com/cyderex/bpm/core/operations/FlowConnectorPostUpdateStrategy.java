package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.bo.BOException;
import com.cyderex.bpm.core.bo.BOHelper;
import com.cyderex.bpm.core.bo.BOProperty;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Post update strategy for flow connectors.
 * 
 */
public class FlowConnectorPostUpdateStrategy extends
		AbstractBPMPostUpdateStrategy {

	/**
	 * {@inheritDoc}.
	 */
	public RedoUndoOperations getOperations(IMFElement elem,
			MFPostUpdater updater) {
		// Four checks add to one operation set. Each undo step restores the value read before its
		// redo, and all redo steps run together at the end.
		RedoUndoOperations operations = new RedoUndoOperations();
		// Post checks on parameters and case values of the tokens produced by this flow connector.
		RedoUndoOperations updateParameterOperations = this.checkParameterInputCaseValuesOperations(elem, updater.getRootElement());
		// Kept as a null check even though the helper shown always returns a set.
		if (updateParameterOperations != null) {
			operations.addAll(updateParameterOperations);
		}
		// Post check on boolean literal value of the flow connector if nested
		// in a diverging gateway.
		String booleanValue = elem.valueOf("@booleanValue");
		// A blank booleanValue has nothing to reset.
		if (StringUtils.isNotBlank(booleanValue)) {
			if (!FlowConnectorClipboardHandler.isEnabledBooleanLiteralValue((IFlowConnector) elem)) {
				RedoUndoOperations booleanValueOperations = new RedoUndoOperations();
				// Redo clears booleanValue when the connector no longer allows a boolean literal;
				// undo puts back the value read above.
				booleanValueOperations
						.addRedoOperation(new SetAttributeMFOperation(elem,
								"booleanValue", null, elem.getRootElement()));
				booleanValueOperations.addUndoOperation(new SetAttributeMFOperation(elem, "booleanValue", booleanValue,
						elem.getRootElement()));
				operations.addAll(booleanValueOperations);
			}
		}
		// Post check on target id of the flow connector.
		String oldTargetId = elem.valueOf("@targetId");
		if (StringUtils.isNotBlank(oldTargetId)) {
			// Only connectors whose target is a subprocess are checked.
			IBPMNode targetNode = ((IFlowConnector) elem).getTargetBPMNode();
			if (targetNode instanceof ISubprocess) {
				// Resolve elem pool.
				BPMHelper.TargetEventInfo elemTargetInfo = BPMHelper.getTargetEventInfo(elem);
				// A missing TargetEventInfo counts as a null pool. Two null pools compare equal,
				// so the target id is kept.
				IMFElement elemPool = elemTargetInfo != null ? elemTargetInfo.extPool : null;
				// Resolve target node pool.
				BPMHelper.TargetEventInfo targetNodeInfo = BPMHelper.getTargetEventInfo(targetNode);
				IMFElement targetNodePool = targetNodeInfo != null ? targetNodeInfo.extPool : null;
				// Elem pool is different from target node pool.
				if (elemPool != targetNodePool) {
					// Reset target id.
					RedoUndoOperations ops = new RedoUndoOperations();
					// Pools are compared by reference, so the target id is cleared unless both
					// resolve to the same pool element.
					ops.addRedoOperation(new SetAttributeMFOperation(elem,
							"targetId", null, elem.getRootElement()));
					ops.addUndoOperation(new SetAttributeMFOperation(elem,
							"targetId", oldTargetId, elem.getRootElement()));
					operations.addAll(ops);
				}
			}
		}
		// Post check on "default" attribute of the flow connector.
		if ("true".equals(elem.valueOf("@default"))) {			
			// Reset the "default" attribute to any previously flow connector
			// that has been marked as default.
			for (IMFElement other : elem.getParentElement().selectElements("FlowConnector")) {
				String oldValue = other.valueOf("@default");
				// Skips the connector itself, so it stays the only sibling FlowConnector with
				// default="true".
				if (other != elem && "true".equals(oldValue)) {
					RedoUndoOperations ops = new RedoUndoOperations();
					ops.addRedoOperation(new SetAttributeMFOperation(other, "default", null, elem.getRootElement()));
					ops.addUndoOperation(new SetAttributeMFOperation(other, "default", oldValue, elem.getRootElement()));
					operations.addAll(ops);				
				}
			}
		}
		// All collected redo operations are applied here in one pass.
		operations.executeRedoOperations();
		return operations;
	}
		
	/**
	 * Checks the operations about the input case values of the flow
	 * element.
	 * 
	 * @param elem is the flow element.
	 * @param rootElem root element of the model.
	 * @return checks operations.
	 */	
	protected RedoUndoOperations checkParameterInputCaseValuesOperations(IMFElement elem, IMFElement rootElem) {
		// Only one of inputCaseValues and propertyInputCaseValues is kept and the other is
		// cleared. The parent's propertyParameters decides which.
		RedoUndoOperations operations = new RedoUndoOperations();	
		String boPropertyUUID = elem.getParentElement().valueOf("@propertyParameters");
		if (StringUtils.isBlank(boPropertyUUID)) {		
			// Filter the input case values of the node that are defined and
			// relocate the filtered value into the associate attribute.
			String inputCaseValues = elem.valueOf("@inputCaseValues");
			// Ids are separated by spaces. StringUtils.split gives null for null input and an
			// empty array for an empty string.
			String[] inputIds = StringUtils.split(inputCaseValues, " ");
			List<String> inputCaseValuesList = new ArrayList<String>();
			IPool pool = ((IBPMElement) elem).getPool();
			if (inputIds != null) {
				for (int i = 0; i < inputIds.length; i++) {
					String caseValueId = inputIds[i];
					// Keep the defined case values only.
					if (pool.selectSingleElement("./Parameters/Parameter/CaseValue[@id='" + caseValueId + "']") != null) {
						inputCaseValuesList.add(caseValueId);
					}
				}
			}
			// An empty list joins to "", so when no id survives the attribute is set to an empty
			// value.
			String newInputCaseValues = StringUtils.join(inputCaseValuesList, " ");
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "inputCaseValues", newInputCaseValues, elem.getRootElement()));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "inputCaseValues", inputCaseValues, elem.getRootElement()));

			// The undo value is read now, before any redo step has run.
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "propertyInputCaseValues", null, elem.getRootElement()));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "propertyInputCaseValues", 
					elem.valueOf("@propertyInputCaseValues"), elem.getRootElement()));
		} else {
			BOProperty boProperty = null;
			if (!StringUtils.isBlank(boPropertyUUID)) {
				try {
					// On BOException boProperty stays null, so every id below is dropped and
					// propertyInputCaseValues becomes "".
					boProperty = BOHelper.getBOProperty(boPropertyUUID);
				} catch (BOException e) {
					// Swallow the exception.
				}
			}			
			// Filter the input case values of the node that are defined and
			// relocate the filtered value into the associate attribute.
			String inputCaseValues = elem.valueOf("@propertyInputCaseValues");
			String[] inputIds = StringUtils.split(inputCaseValues, " ");
			List<String> inputCaseValuesList = new ArrayList<String>();			
			if (inputIds != null) {
				for (int i = 0; i < inputIds.length; i++) {
					if (boProperty != null) {
						if (boProperty.getBOCaseValue(inputIds[i]) != null) {
							inputCaseValuesList.add(inputIds[i]);
						}
					}
				}
			}
			String newPropertyInputCaseValues = StringUtils.join(inputCaseValuesList, " ");
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "propertyInputCaseValues", newPropertyInputCaseValues, elem.getRootElement()));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "propertyInputCaseValues", inputCaseValues, elem.getRootElement()));
			
			// inputCaseValues is cleared because case values for this parent live in
			// propertyInputCaseValues.
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "inputCaseValues", null, elem.getRootElement()));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "inputCaseValues", 
					elem.valueOf("@inputCaseValues"), elem.getRootElement()));
		}
		return operations;
	}
}
