/*
 * Repoints an IActionDefinitionReference to another action definition as one undoable command,
 * with behaviour chosen by an applier looked up by type value. AbstractApplier.apply compares the
 * new and current id refs and builds a _Command that sets the reference attribute. When the new
 * values flag a newly created definition, the command also lets the subclass rebuild the input and
 * output couplings. It runs the command on the edit domain's command stack, then checks that the
 * attribute holds the new id ref. _Command records every change in its own RedoUndoOperations,
 * including the updates the model updater derives afterwards, and undo and redo replay that
 * record. Data travels in the newValues and currentValues maps under fixed string keys.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.ActionDefinitionDetailerProvider;
import com.cyderex.bpm.model.IActionDefinitionReference;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.MFUpdater.MFUpdaterDebugInfo;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CommandStack;

public final class TypedActionDefinitionCreatorApplier {

	/**
	 * Keys are action definition type values; the empty key covers the generic "actionDefinition"
	 * attribute.
	 */
	private static final Map<String, IActionDefinitionApplier> APPLIER_BY_TYPE_VALUE;

	static {
		ImmutableMap.Builder<String, IActionDefinitionApplier> builder = ImmutableMap
				.builder();
		builder.put("", new EmptyApplier("actionDefinition"));
		builder.put("bpmServiceTask", new ServiceTaskApplier());
		builder.put("bpmDistributionPolicy", new EmptyApplier(
				"distributionPolicyActionDefinition"));
		builder.put("bpmConditionalEvent", new EmptyApplier(
				"conditionalEventActionDefinition"));
		builder.put("bpmComplexGateway", new ComplexGatewayApplier());
		APPLIER_BY_TYPE_VALUE = builder.build();
		// Class initialization fails if these keys differ from the detailer provider's keys, so a
		// new type must be added to both maps.
		Preconditions.checkArgument(ActionDefinitionDetailerProvider.DETAILER_BY_TYPE_VALUE
				.keySet().equals(APPLIER_BY_TYPE_VALUE.keySet()));
	}

	private TypedActionDefinitionCreatorApplier() {
	}

	public static Object apply(String actionDefinitionTypeValue,
			Map<String, Object> newValues, Map<String, Object> currentValues,
			IActionDefinitionReference model) {
		// An unknown type value gives a null applier, and the next line then throws
		// NullPointerException.
		IActionDefinitionApplier applier = APPLIER_BY_TYPE_VALUE
				.get(actionDefinitionTypeValue);
		return applier.apply(newValues, currentValues, model);
	}

	public static interface IActionDefinitionApplier {
		public abstract Object apply(Map<String, Object> newValues,
				Map<String, Object> currentValues,
				IActionDefinitionReference model);
	}

	static abstract class AbstractApplier implements IActionDefinitionApplier {

		/**
		 * Name of the reference attribute that holds the id ref; the constructor rejects null or
		 * empty names.
		 */
		protected final String fAttributeName;

		public AbstractApplier(String attributeName) {
			fAttributeName = attributeName;
			Preconditions.checkArgument(!Strings.isNullOrEmpty(attributeName));
		}

		@Override
		public Object apply(final Map<String, Object> newValues,
				final Map<String, Object> currentValues,
				final IActionDefinitionReference model) {
			// Nulls become "", so a missing value and an empty one compare equal. For example, if
			// both maps lack their key, the method returns null without touching the command
			// stack.
			final String actionDefinitionIdRef = Strings
					.nullToEmpty((String) newValues.get("newValue"));
			String oldValueIdRef = Strings.nullToEmpty((String) currentValues
					.get("currentValue"));
			if (oldValueIdRef.equals(actionDefinitionIdRef)) {
				return null;
			}
			MFEditDomain domain = MFUIPlugin.getDefault().getEditDomain(model);
			// A one-element array lets the anonymous command pass the subclass result back out of
			// this method.
			final Object[] results = new Object[1];
			CommandStack commandStack = domain.getCommandStack();
			// An empty new id ref is rejected here by _Command's precondition and throws
			// IllegalArgumentException.
			_Command cmd = new _Command(model, fAttributeName,
					actionDefinitionIdRef) {
				@Override
				protected void execute2(MFUpdater updater,
						Class<?> sourceClass, MFUpdaterDebugInfo debugInfo) {
					// The attribute change is recorded in the command's operations first, so undo
					// reverts it together with any coupling changes.
					Operations.changeAttributeValue(actionDefinitionReference,
							attributeName, actionDefinitionIdRef, operations,
							getRootElement());
					// Couplings are rebuilt only when the newValues flag
					// "createdNewActionDefinition" is TRUE; otherwise only the attribute changes.
					if (Boolean.TRUE.equals(newValues
							.get("createdNewActionDefinition"))) {
						results[0] = AbstractApplier.this.execute(actionDefinitionReference,
								actionDefinitionIdRef, operations, newValues,
								currentValues, updater, sourceClass, debugInfo);
					}
				}
			};
			// GEF's CommandStack runs execute on the calling thread, which fills results[0] before
			// the check below.
			commandStack.execute(cmd);
			// The attribute is read back by the path '@' plus the name, for example
			// "@serviceTaskActionDefinition". It must equal the new id ref, or
			// IllegalStateException is thrown.
			Preconditions.checkState(model.valueOf(
					new StringBuilder().append('@').append(fAttributeName)
							.toString()).equals(actionDefinitionIdRef));
			// Every applier defined here returns null from execute, so this result is null in all
			// shown cases.
			return results[0];
		}

		protected abstract Object execute(
				IActionDefinitionReference actionDefinitionReference,
				String actionDefinitionIdRef, RedoUndoOperations operations,
				Map<String, Object> newValues,
				Map<String, Object> currentValues, MFUpdater updater,
				Class<?> sourceClass, MFUpdaterDebugInfo debugInfo);

		/**
		 * Removes the reference's input and output couplings through recorded operations. The
		 * casts require the reference to implement both holder interfaces.
		 */
		protected static void clearCoupling(
				IActionDefinitionReference actionDefinitionReference,
				RedoUndoOperations operations, IMFRootElement rootElement) {
			for (IInputCoupling inputCoupling : ((IInputCouplingHolder) actionDefinitionReference)
					.getInputCouplingList()) {
				Operations.removeNode(inputCoupling, operations, rootElement);
			}
			for (IOutputCoupling outputCoupling : ((IOutputCouplingHolder) actionDefinitionReference)
					.getOutputCouplingList()) {
				Operations.removeNode(outputCoupling, operations, rootElement);
			}
		}

	}

	abstract static class _Command extends SelectionCommand {

		protected final RedoUndoOperations operations;

		protected final IActionDefinitionReference actionDefinitionReference;

		protected final String attributeName;

		protected final String actionDefinitionIdRef;

		public _Command(IActionDefinitionReference actionDefinitionReference,
				String attributeName, String actionDefinitionIdRef) {
			super("bpm");
			// This list is owned per command: execute fills it, and undo and redo replay it.
			this.operations = new RedoUndoOperations();
			// The reference must already belong to a root element, or NullPointerException is
			// thrown.
			setRootElement((IMFElement) Preconditions
					.checkNotNull(actionDefinitionReference.getRootElement()));
			this.actionDefinitionReference = actionDefinitionReference;
			this.attributeName = attributeName;
			Preconditions.checkArgument(!Strings.isNullOrEmpty(attributeName));
			this.actionDefinitionIdRef = actionDefinitionIdRef;
			Preconditions.checkArgument(!Strings
					.isNullOrEmpty(actionDefinitionIdRef));
		}

		@Override
		public final void undo() {
			operations.executeUndoOperations();
			endOperationSession();
		}

		@Override
		public final void redo() {
			operations.executeRedoOperations();
			endOperationSession();
		}

		@Override
		public final boolean canExecute() {
			// No precondition is checked at execution time; the validity checks happen in the
			// constructor.
			return true;
		}

		@Override
		public final void execute() {
			// sourceClass is the concrete anonymous subclass, and it is passed to both the
			// subclass step and the updater.
			Class<?> sourceClass = getClass();
			MFUpdaterDebugInfo debugInfo = MFUpdaterDebugInfo.get();
			MFUpdater updater = getRootElement().getModelUpdater();
			// Order matters here. The subclass edits run first, then the updater is prepared for
			// the reference, then update(false) produces derived operations. Those are appended so
			// that undo also reverts them.
			execute2(updater, sourceClass, debugInfo);
			updater.prepareToPostUpdate(actionDefinitionReference,
					sourceClass, debugInfo);
			RedoUndoOperations postOperations = updater.update(false);
			operations.addAll(postOperations);
			endOperationSession();
		}

		protected abstract void execute2(MFUpdater updater,
				Class<?> sourceClass, MFUpdaterDebugInfo debugInfo);

	}

	/**
	 * Covers types that change only the reference attribute; it never creates couplings and
	 * returns null.
	 */
	private static final class EmptyApplier extends AbstractApplier {

		public EmptyApplier(String attributeName) {
			super(attributeName);
		}

		@Override
		protected Object execute(
				IActionDefinitionReference actionDefinitionReference,
				String actionDefinitionIdRef, RedoUndoOperations operations,
				Map<String, Object> newValues,
				Map<String, Object> currentValues, MFUpdater updater,
				Class<?> sourceClass, MFUpdaterDebugInfo debugInfo) {
			return null;
		}

	}

	/**
	 * For each activity parameter, creates an input coupling whose "source" is the parameter id
	 * and whose "targetPortParameter" comes from inputParamIdByActivityParamId. It also creates an
	 * output coupling whose "target" is that id and whose "sourcePortParameter" comes from
	 * successParamIdByActivityParamId. For example, parameters ["a","b"] end with two input and
	 * two output couplings.
	 */
	private static final class ServiceTaskApplier extends AbstractApplier {

		public ServiceTaskApplier() {
			super("serviceTaskActionDefinition");
		}

		@Override
		protected Object execute(
				IActionDefinitionReference actionDefinitionReference,
				String actionDefinitionIdRef, RedoUndoOperations operations,
				Map<String, Object> newValues,
				Map<String, Object> currentValues, MFUpdater updater,
				Class<?> sourceClass, MFUpdaterDebugInfo debugInfo) {
			IMFRootElement rootElement = updater.getRootElement();
			@SuppressWarnings("unchecked")
			Map<String, String> inputParamIdByActivityParamId = (Map<String, String>) newValues
					.get("inputParamIdByActivityParamId");
			@SuppressWarnings("unchecked")
			Map<String, String> successParamIdByActivityParamId = (Map<String, String>) newValues
					.get("successParamIdByActivityParamId");
			@SuppressWarnings("unchecked")
			List<String> parameterNames = (List<String>) currentValues
					.get("activityParameterNames");
			@SuppressWarnings("unchecked")
			Map<String, IMFElement> activityParametersByName = (Map<String, IMFElement>) currentValues
					.get("activityParametersByName");
			// Old couplings are removed first, so the reference keeps only couplings for the new
			// definition.
			clearCoupling(actionDefinitionReference, operations, rootElement);
			// Couplings are created in activityParameterNames order; each name must be present in
			// activityParametersByName, or the valueOf call throws NullPointerException.
			for (String name : parameterNames) {
				IMFElement activityParameter = activityParametersByName
						.get(name);
				String activityParameteId = activityParameter.valueOf("@id");
				MFElement inputCoupling = BPMHelper.createElement(
						IInputCoupling.class, actionDefinitionReference,
						rootElement, true);
				inputCoupling.setAttribute("source", activityParameteId);
				// A parameter id missing from the map yields null, which is then passed to
				// setAttribute as the port value.
				String inputParameterId = inputParamIdByActivityParamId
						.get(activityParameteId);
				inputCoupling.setAttribute("targetPortParameter",
						inputParameterId);
				Operations.addNode(inputCoupling, actionDefinitionReference,
						null, false, operations, rootElement);
				MFElement outputCoupling = BPMHelper.createElement(
						IOutputCoupling.class, actionDefinitionReference,
						rootElement, true);
				outputCoupling.setAttribute("target", activityParameteId);
				String successParameterId = successParamIdByActivityParamId
						.get(activityParameteId);
				outputCoupling.setAttribute("sourcePortParameter",
						successParameterId);
				Operations.addNode(outputCoupling, actionDefinitionReference,
						null, false, operations, rootElement);
			}
			return null;
		}

	}

	/**
	 * Input couplings are built as in ServiceTaskApplier, but output couplings are built per
	 * target node instead of per parameter. Each output coupling's "target" is the node id and its
	 * "sourcePortParameter" comes from successPortIdByTargetNodeId.
	 */
	private static final class ComplexGatewayApplier extends AbstractApplier {

		public ComplexGatewayApplier() {
			super("complexGatewayActionDefinition");
		}

		@Override
		protected Object execute(
				IActionDefinitionReference actionDefinitionReference,
				String actionDefinitionIdRef, RedoUndoOperations operations,
				Map<String, Object> newValues,
				Map<String, Object> currentValues, MFUpdater updater,
				Class<?> sourceClass, MFUpdaterDebugInfo debugInfo) {
			IMFRootElement rootElement = updater.getRootElement();
			@SuppressWarnings("unchecked")
			Map<String, String> inputParamIdByActivityParamId = (Map<String, String>) newValues
					.get("inputParamIdByActivityParamId");
			@SuppressWarnings("unchecked")
			List<String> parameterNames = (List<String>) currentValues
					.get("activityParameterNames");
			@SuppressWarnings("unchecked")
			Map<String, IMFElement> activityParametersByName = (Map<String, IMFElement>) currentValues
					.get("activityParametersByName");
			@SuppressWarnings("unchecked")
			Map<String, String> successPortIdByTargetNodeId = (Map<String, String>) newValues
					.get("successPortIdByTargetNodeId");
			@SuppressWarnings("unchecked")
			Map<String, IMFElement> targetNodesByNames = (Map<String, IMFElement>) currentValues
					.get("targetNodesByNames");
			@SuppressWarnings("unchecked")
			List<String> targetNodeNames = (List<String>) currentValues
					.get("targetNodeNames");
			// Clearing first means repeated applies do not accumulate couplings.
			clearCoupling(actionDefinitionReference, operations, rootElement);
			for (String name : parameterNames) {
				IMFElement activityParameter = activityParametersByName
						.get(name);
				String activityParameteId = activityParameter.valueOf("@id");
				MFElement inputCoupling = BPMHelper.createElement(
						IInputCoupling.class, actionDefinitionReference,
						rootElement, true);
				inputCoupling.setAttribute("source", activityParameteId);
				String inputParameterId = inputParamIdByActivityParamId
						.get(activityParameteId);
				inputCoupling.setAttribute("targetPortParameter",
						inputParameterId);
				Operations.addNode(inputCoupling, actionDefinitionReference,
						null, false, operations, rootElement);
			}
			// This loop is independent of the parameter loop; for example, 2 parameters and 3
			// target nodes give 2 input and 3 output couplings.
			for (String name : targetNodeNames) {
				IMFElement targetNode = targetNodesByNames.get(name);
				// Each target node name must be present in targetNodesByNames, or valueOf throws
				// NullPointerException.
				String targetNodeId = targetNode.valueOf("@id");
				MFElement outputCoupling = BPMHelper.createElement(
						IOutputCoupling.class, actionDefinitionReference,
						rootElement, true);
				outputCoupling.setAttribute("target", targetNodeId);
				String successPortId = successPortIdByTargetNodeId
						.get(targetNodeId);
				outputCoupling.setAttribute("sourcePortParameter",
						successPortId);
				Operations.addNode(outputCoupling, actionDefinitionReference,
						null, false, operations, rootElement);
			}
			return null;
		}

	}

}
