/*
 * Builds the undoable clean-up operations that follow an update of a BPM element. getOperations
 * runs a series of independent instanceof checks on the element. For each check that matches, it
 * appends node removals, attribute changes or order and reference fixes to one RedoUndoOperations,
 * and it returns that object to the caller. One element can match several checks: a pool gets both
 * the lane order fix and the parameter order fix. The parent is read once at the start, and it
 * decides whether documentation and notes nodes are removed, whether event positions are cleared
 * and whether the interrupting flag is kept. Every operation targets the updater's root element
 * rather than one looked up from the element.
 */
package com.cyderex.bpm.core.operations;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IAssociatedEvent;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.AbstractPostUpdateStrategy;
import com.cyderex.commons.mf.operations.MFPostUpdateStrategyOperationHelper;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.startup.commons.MFDebugHelper;

/**
 * Post-update strategy for BPM elements.
 *
 * @param <T> the type of {@link IBPMElement}
 */
public class BPMElementPostUpdateStrategy<T extends IBPMElement> extends
		AbstractPostUpdateStrategy<T> {
	
	@Override
	public final RedoUndoOperations getOperations(T element,
			MFPostUpdater updater) {
		// One collector gathers all the fixes below, so the caller can apply or undo them as a
		// single unit.
		RedoUndoOperations operations = new RedoUndoOperations();
		IMFRootElement rootElement = updater.getRootElement();
		// The check runs only in debug mode: it confirms the element still has a root and that
		// this root is the very instance the updater works on.
		if (MFDebugHelper.ENABLED) {
			IMFRootElement rootElement2 = element.getRootElement();
			Preconditions.checkNotNull(rootElement2);
			Preconditions.checkState(rootElement2 == rootElement);
		}
		// A root element has no parent, and the documentation and notes removals below test for
		// null, so they never remove a parentless node.
		IMFElement parent = element.getParentElement();
		if (element instanceof IScenario) {
			/*
			 * remove invalid refs
			 */
			MFPostUpdateStrategyOperationHelper.removeInvalidReferences(element,
					"flows", "FlowConnector", rootElement, operations);
		}
		/*
		 * Remove empty 'documentation' element.
		 */
		if (element instanceof IProjectDocumentation) {
			// Both conditions must hold: a documentation node with at least one entry, or one with
			// no parent, is kept.
			if (parent != null
					&& ((IProjectDocumentation) element).getDocumentationList().isEmpty()) {
				Operations.removeNode(element, operations, rootElement);
			}
		}
		/*
		 * Remove empty 'notes' element.
		 */
		if (element instanceof IAnalystNotes) {
			if (parent != null && ((IAnalystNotes) element).getAnalystNoteList().isEmpty()) {
				Operations.removeNode(element, operations, rootElement);
			}
		}
		/*
		 * Clear the position of events placed among associated events.
		 */
		if (element instanceof IEvent && parent instanceof IAssociatedEventsHolder) {
			// Both coordinates are set to null. An event placed inside an associated events holder
			// therefore keeps no x or y of its own.
			Operations.changeAttributeValue(element, "gr:x", null, operations, rootElement);
			Operations.changeAttributeValue(element, "gr:y", null, operations, rootElement);
		}
		/*
		 * Fix order of lanes.
		 */
		if (element instanceof IPool) {
			// Brings the laneOrder attribute in line with the pool's current lane list.
			MFPostUpdateStrategyOperationHelper.fixOrderProperty(element, 
					((IPool) element).getLaneList(),
					"laneOrder", rootElement, operations);
		}
		/*
		 * Fix order of parameters
		 */
		if (element instanceof IPool) {
			MFPostUpdateStrategyOperationHelper.fixOrderProperty(element,
					((IPool) element).getParameterList(), "parameterOrder",
					rootElement, operations);
		}
		/*
		 * Remove activity parameter whose associated parameter is no longer defined.
		 */
		if (element instanceof IActivityParameterHolder) {
			// Each activity parameter whose @parameter id resolves to no element in the model is
			// queued for removal. For example, if it points at an id that was deleted,
			// getElementById returns null.
			for (IActivityParameter aParam : ((IActivityParameterHolder) element).getActivityParameterList()) {
				if (aParam.getElementById(aParam.valueOf("@parameter")) == null) {
					Operations.removeNode(aParam, operations, rootElement);
				}
			}
			/*
			 * Fix order of parameters
			 */
			MFPostUpdateStrategyOperationHelper.fixOrderProperty(element,
					((IActivityParameterHolder) element).getActivityParameterList(), 
					"parameterOrder", rootElement, operations);
		}
		/*
		 * Fix input / output couplings
		 */
		if (element instanceof IInputCouplingHolder) {
			// An element that holds both input and output couplings gets both fixes, input first.
			PostUpdateStrategyOperationHelper.fixInputCoupling((IInputCouplingHolder) element, rootElement, operations);
		}
		if (element instanceof IOutputCouplingHolder) {
			PostUpdateStrategyOperationHelper.fixOutputCoupling((IOutputCouplingHolder) element, rootElement, operations);
		}
		/*
		 * Fix expressions
		 */
		if (element instanceof IExpressionHolder) {
			PostUpdateStrategyOperationHelper.fixExpression((IExpressionHolder) element, rootElement, operations);				
		}
		/*
		 * Fix distribution
		 */
		if (element instanceof IServiceTask) {
			// Every service task has distributionPolicy cleared on each post-update, whatever its
			// current value.
			Operations.changeAttributeValue(
					element, "distributionPolicy", 
					null, operations, rootElement);
		}
		/*
		 * Fix class reference of parameter.
		 */
		if (element instanceof IParameter) {
			// valueOf reads the attribute through the "@class" path, while changeAttributeValue
			// takes the bare name "class". Example: a parameter with class reference "c1" whose
			// type is not CLASS gets that reference set to null.
			ParameterType type = ParameterType.get((IParameter) element);
			String classIdRef = element.valueOf("@class");
			if (!Strings.isNullOrEmpty(classIdRef) && type != ParameterType.CLASS) {
				Operations.changeAttributeValue(element, "class", null, operations, rootElement);
			}
		}
		/*
		 * remove invalid catchLinks
		 */
		if (element instanceof IIntermediateThrowingLink) {
			// Same helper as for scenarios, here applied to catchLink references that are expected
			// to be intermediate catching links.
			MFPostUpdateStrategyOperationHelper.removeInvalidReferences(element, "catchLink",
					"IntermediateCatchingLink", rootElement, operations);
		}
		/*
		 * Remove the interrupting flag of an associated event if it does not
		 * belong to an associated events holder.
		 */
		if (element instanceof IAssociatedEvent) {
			// The flag is kept only while the event sits under an associated events holder.
			// Anywhere else it is cleared, and this includes a null parent.
			if (!(parent instanceof IAssociatedEventsHolder)) {
				Operations.changeAttributeValue(element, "interrupting", null, 
						operations, rootElement);
			}
		}
		return operations;
	}

}
