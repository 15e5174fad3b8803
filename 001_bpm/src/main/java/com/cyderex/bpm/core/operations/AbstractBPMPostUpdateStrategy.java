/*
 * Helpers that build redo/undo operation pairs for post-update strategies. They recompute an order
 * attribute, drop couplings whose parameters no longer exist, clear diagram coordinates under a
 * task, prune a node's input/output parameter lists to ids present in the pool, and rebuild the
 * parameter order. Each helper records a redo operation together with the undo that restores the
 * previous value. The operations are returned unexecuted, so callers such as subclass
 * getOperations methods decide when to call executeRedoOperations.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AbstractPostUpdateStrategy;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractBPMPostUpdateStrategy extends AbstractPostUpdateStrategy {

	/**
	 * Reads the current order attribute and asks ClipboardOrderAttributeDescriptor for the value
	 * it should have against the children matched by xPath. Set/restore operations are returned
	 * only when the two values differ; an unchanged value returns null, so callers must
	 * null-check.
	 */
	protected static final RedoUndoOperations getUpdateOrderOperations(IMFElement elem, IMFElement rootElem, 
			String attrName, String xPath) {
		String oldOrderValue = elem.valueOf(new StringBuilder().append('@')
				.append(attrName).toString());
		String newOrderValue = ClipboardOrderAttributeDescriptor.computeNewValue(oldOrderValue, elem, xPath);
		if (!oldOrderValue.equals(newOrderValue)) {
			RedoUndoOperations operations = new RedoUndoOperations();
			operations.addRedoOperation(new SetAttributeMFOperation(elem, attrName,
					newOrderValue, rootElem));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, attrName,
					oldOrderValue, rootElem));
			return operations;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	protected static final RedoUndoOperations checkCouplingParameterOperations(IBPMElement elem, IMFElement rootElem) {
		RedoUndoOperations operations = new RedoUndoOperations();
		List<IInputCoupling> inputCouplingList = elem.selectElements("InputCoupling");
		List<IOutputCoupling> outputCouplingList = elem.selectElements("OutputCoupling");
		
		// With no couplings there is nothing to check, so an empty operation set is returned.
		if (inputCouplingList.isEmpty() && outputCouplingList.isEmpty()) {
			return operations;
		}
		
		// The target is resolved by the UUID in targetId; if it cannot be found, there is no
		// external pool and so no external parameters.
		String targetId = elem.valueOf("@targetId");
		IBPMElement target = BPMHelper.getBPMElementByUUID(targetId);
		IPool externalPool = target != null ? target.getPool()  : null;
		IPool pool = elem.getPool();
		
		IParameters parameters = pool.getParameters();
		IParameters externalParameters = externalPool != null ? externalPool.getParameters() : null;
		List<IParameter> poolParametersList = new ArrayList<IParameter>();
		
		if (parameters != null) {
			poolParametersList.addAll(parameters.getParameterList());
		}
		
		IMFElement elementDeleted;
		String sourceId;
		String targetUuid;
		boolean presentLocal;
		boolean presentExternal;
		for (IInputCoupling inputCoupling : inputCouplingList ) {
			
			presentLocal = false;
			presentExternal = false;
			
			// With no external parameters both flags stay false, so the coupling is scheduled for
			// deletion.
			if (externalParameters != null) {
				for (IParameter parameter : poolParametersList) {
					sourceId = parameter.valueOf("@id");
					// An input coupling's source names a local parameter by its id.
					if (sourceId.equals(inputCoupling.valueOf("@source"))) {
						presentLocal = true;
						break;
					}
				}
				
				for (Object externalParameter : externalParameters.getParameterList()) {
					targetUuid = ((IParameter) externalParameter).valueOf("@uuid");
					// Only the part of the target after its first dot is compared with the
					// external parameter uuid; for example, "x.abc" matches uuid "abc".
					if (targetUuid.equals(StringUtils.substringAfter(
							inputCoupling.valueOf("@target") , "."))) {
						presentExternal = true;
						break;
					}
				}	
			}
			
			if (!(presentLocal && presentExternal)) {				
				elementDeleted = pool.getElementById(inputCoupling.valueOf("@id"));
				operations.addRedoOperation(new DeleteMFOperation(elementDeleted, rootElem));
				operations.addUndoOperation(new AddChildMFOperation(elementDeleted,
						elem, null, rootElem));	
			}
					
		}
		
		for (IOutputCoupling outputCoupling : outputCouplingList ) {
			
			presentLocal = false;
			presentExternal = false;
			
			if (externalParameters != null) {
				for (IParameter parameter : poolParametersList) {
					sourceId = parameter.valueOf("@id");
					// Output couplings are mirrored: the target holds the local parameter id, and
					// the source, after its first dot, holds the external uuid.
					if (sourceId.equals(outputCoupling.valueOf("@target"))) {
						presentLocal = true;
						break;
					}
				}
				
				for (Object externalParameter : externalParameters.getParameterList()) { 
					targetUuid = ((IParameter) externalParameter).valueOf("@uuid");
					if (targetUuid.equals(StringUtils.substringAfter(
							outputCoupling.valueOf("@source"), "."))) {
						presentExternal = true;
						break;
					}
				}
					
			}			
			
			if (!(presentLocal && presentExternal)) {				
				elementDeleted = pool.getElementById(outputCoupling.valueOf("@id"));
				operations.addRedoOperation(new DeleteMFOperation(elementDeleted, rootElem));
				operations.addUndoOperation(new AddChildMFOperation(elementDeleted,
						elem, null, rootElem));		
			}
			
		}
		return operations;	
	}
	
	/**
	 * When elem's parent is a task, gr:x and gr:y are both set to empty on redo and restored on
	 * undo; for any other parent the returned set is empty.
	 */
	protected static final RedoUndoOperations deleteXYcoordinatesOperations(
			IBPMElement elem, IMFElement rootElem) {
		RedoUndoOperations operations = new RedoUndoOperations();
		IMFElement parent = elem.getParentElement();
		if (parent instanceof IAbstractTask) {
			String x = elem.valueOf("@gr:x");
			String y = elem.valueOf("@gr:y");
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "gr:x", "",
					rootElem));
			operations.addRedoOperation(new SetAttributeMFOperation(elem, "gr:y", "",
					rootElem));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "gr:x", x,
					rootElem));
			operations.addUndoOperation(new SetAttributeMFOperation(elem, "gr:y", y,
					rootElem));
		}
		return operations;
	}
	
	/**
	 * Keeps only the ids in the space-separated inputParameters and outputParameters that match a
	 * Parameter under the pool's Parameters element, in their original order. For example,
	 * inputParameters "a b c" where only a and c exist becomes "a c". Both attributes are
	 * rewritten even when nothing was removed.
	 */
	protected RedoUndoOperations checkPoolInputOutputParameterOperations(
			IMFElement elem, IMFElement rootElem) {
		IBPMNode node = (IBPMNode) elem;
		
		RedoUndoOperations operations = new RedoUndoOperations();
		String inputParameter = node.valueOf("@inputParameters");
		String outputParameter = node.valueOf("@outputParameters");
		// StringUtils.split treats runs of spaces as one separator and yields no tokens for an
		// empty value.
		String[] inputIds =  StringUtils.split(inputParameter, " ");
		String[] outputIds =  StringUtils.split(outputParameter, " ");
		String inputParameterIds;
		String outputParameterIds;
		String parameterId;
		IMFElement parameter;
		List<String> inputParList = new ArrayList<String>();
		List<String> outputParList = new ArrayList<String>();
		IPool pool = node.getPool();
		for (int i = 0; i < inputIds.length; i++) {
			parameterId = inputIds[i];
			parameter = pool.selectSingleElement("./Parameters/Parameter[@id='" + parameterId + "']");		
			if (parameter != null) {
				inputParList.add(parameterId);
			}
		}
		for (int i = 0; i < outputIds.length; i++) {
			parameterId = outputIds[i];
			parameter = pool.selectSingleElement("./Parameters/Parameter[@id='" + parameterId + "']");		
			if (parameter != null) {
				outputParList.add(parameterId);
			}
		}
		
		inputParameterIds = StringUtils.join(inputParList, " ");
		outputParameterIds = StringUtils.join(outputParList, " ");
		operations.addRedoOperation(new SetAttributeMFOperation(elem, "inputParameters",
				inputParameterIds, elem.getRootElement()));
		operations.addUndoOperation(new SetAttributeMFOperation(elem, "inputParameters",
				inputParameter, elem.getRootElement()));
		operations.addRedoOperation(new SetAttributeMFOperation(elem, "outputParameters",
				outputParameterIds, elem.getRootElement()));
		operations.addUndoOperation(new SetAttributeMFOperation(elem, "outputParameters",
				outputParameter, elem.getRootElement()));
		return operations;
	}
	
	/**
	 * Rebuilds parameterOrder so it lists exactly the ids in inputParameters and outputParameters,
	 * each once. Ids already in the order keep their relative position, and new ids are appended
	 * in input-then-output order. For example, order "p3 p1 p9" with inputs "p1 p2" and outputs
	 * "p3" gives "p3 p1 p2", since p9 is no longer used.
	 */
	protected RedoUndoOperations checkOrderingParameterOperations(
			IMFElement elem, IMFElement rootElem) {
		IBPMNode node = (IBPMNode) elem;
		RedoUndoOperations operations = new RedoUndoOperations();
		List<String> oldOrderedId = Arrays.asList(StringUtils.split(node.valueOf("@parameterOrder"), " "));
		List<String> newInputId = Arrays.asList(StringUtils.split(node.valueOf("@inputParameters"), " "));
		List<String> newOutputId = Arrays.asList(StringUtils.split(node.valueOf("@outputParameters"), " "));
		
		List<String> tempSum = new ArrayList<String>();
		tempSum.addAll(newInputId);
		tempSum.addAll(newOutputId);
		List<String> temp = new ArrayList<String>();
		
		// The first pass keeps surviving ids in their old order; the temp check drops repeats.
		for (String id : oldOrderedId) {
			if (tempSum.contains(id) && !temp.contains(id)) {
				temp.add(id);
			}
		}
		
		// The second pass appends ids that were not in the old order.
		for (String id : tempSum) {
			if (!oldOrderedId.contains(id) && !temp.contains(id)) {
				temp.add(id);
			}
		}
		
		String newOrder = StringUtils.join(temp, " ");
		operations.addRedoOperation(new SetAttributeMFOperation(elem, "parameterOrder",
				newOrder, elem.getRootElement()));
		// The undo value is read when the operation is built, before any redo runs, so it holds
		// the order as it was.
		operations.addUndoOperation(new SetAttributeMFOperation(elem, "parameterOrder",
				node.valueOf("@parameterOrder"), elem.getRootElement()));
		return operations;
	}
}
