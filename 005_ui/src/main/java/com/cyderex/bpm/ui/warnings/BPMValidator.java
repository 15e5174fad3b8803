/*
 * Checks one BPM process diagram file and records problems against its elements, many of them
 * paired with a quick-fix resolution. validate first rejects files in the wrong folder, then
 * checks UUIDs across every element that has an id, then passes each such element to
 * checkBPMElement. checkBPMElement runs every check whose model interface the element implements.
 * A set of UUIDs already seen is shared across the validateUUID calls of one run. References to
 * roles, classes and action definitions are resolved in the business backend project of the model
 * file's project; processes and signals are looked up in the diagram and signal resource caches.
 */
package com.cyderex.bpm.ui.warnings;

import static com.cyderex.bpm.core.operations.SubprocessClipboardHandler.EXECUTION_POLICY_PROPERTY;
import static com.cyderex.bpm.core.operations.SubprocessClipboardHandler.INSTANCES_COUNT_PROPERTY;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.BPMHelper.TargetEventInfo;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.DiagramsResourceCache.DiagramCachedResource;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.ParametersCouplingData;
import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.bpm.core.SignalsResourceCache.SignalCachedResource;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler.ExecutionPolicy;
import com.cyderex.bpm.model.IAbstractEndMessage;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IChoiceGateway;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IComplexGatewayActionDefinitionReference;
import com.cyderex.bpm.model.IConditionalEventActionDefinitionReference;
import com.cyderex.bpm.model.ICouplingHolder;
import com.cyderex.bpm.model.IDistributionPolicyActionDefinitionReference;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IServiceTaskActionDefinitionReference;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITargetFlowConnector;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.dialogs.condparams.ExpressionConditionModel;
import com.cyderex.bpm.ui.properties.TriggerPropertySection;
import com.cyderex.bpm.ui.properties.TriggerPropertySection.TriggerValidation;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.core.resources.ChangeAttributeFix;
import com.cyderex.commons.mf.ui.core.resources.CleanupAttributeFix;
import com.cyderex.commons.mf.ui.core.resources.IResourceResolver;
import com.cyderex.commons.mf.ui.core.resources.MFValidator;
import com.cyderex.commons.mf.ui.validation.Severity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Supplies the BPM model id, marker type and problem factory that MFValidator needs. Problems are
 * reported through the inherited addError and addWarning, and fixes are built with
 * prepareResolution plus named parameters.
 */
public class BPMValidator extends MFValidator<IBPMProject, IBPMElement> {
	
	public BPMValidator(IFile modelFile, IResourceResolver resourceResolver) {
		super(modelFile, resourceResolver);
	}
	
	@Override
	protected String getModelId() {
		// Model identifier handed to the base validator.
		return "bpm";
	}
	
	@Override
	protected String getMarkerType() {
		// Marker type used for every problem this validator creates; createValidatorProblem passes
		// it to BPMProblem as well.
		return "com.cyderex.bpm.ui.problem";
	}
	
	@Override
	protected AbstractValidatorProblem<IBPMElement> createValidatorProblem(IBPMElement element, String message, List<ValidatorResolution<IBPMElement>> resolutions, boolean isError) {
		// Each problem is a BPMProblem, so its label carries the model file name.
		return new BPMProblem<IBPMElement>(element, message, resolutions, isError, getMarkerType(), getModelFile());
	}
	
	@Override
	protected void validate(IBPMProject element, IProgressMonitor monitor) {
		// A null project yields no problems, and the monitor is never converted.
		if(element == null){
			return;
		}
		
		Collection<IMFElement> elementsToCheck = element.getElementsWithId();
		
		// Two units cover the location and UUID phases, and one more unit is used per element
		// checked.
		SubMonitor sub = SubMonitor.convert(monitor, 2+elementsToCheck.size());
		try{
			sub.setTaskName("Checking Project: " + element.valueOf("@name"));
			
			// Files whose parent is the .Config folder directly under the project are skipped
			// without any marker.
			if(isUnderConfigFolder(getModelFile())){
				return;
			}
			
			// A misplaced file gets only this one error on the project; none of the element checks
			// run.
			if(!validateDiagramFolder(getModelFile())){
				addError(element, "Invalid file location. A BPM diagram file must be directly placed either in the 'Processes' folder or in a version sub-folder (e.g. v1, v2)");
				return;
			}
			
			sub.worked(1);
			sub.setTaskName("Checking UUIDs");
			
			// Holds every non-blank UUID seen so far, so only the second and later holders of a
			// UUID are flagged, never the first.
			Set<String> uuids = Sets.newHashSet();
			// The project is checked first, against the diagram cache, and its UUID then enters
			// the set, so a child element reusing the process UUID is reported as a duplicate.
			validateUUID(element, uuids);
			for (IMFElement iMFElement : elementsToCheck) {
				// Children with a blank UUID are not passed in, so the missing-UUID error can only
				// be raised for the project itself.
				if (iMFElement != element && !StringUtils.isBlank(iMFElement.valueOf("@uuid"))) {
					validateUUID((IBPMElement) iMFElement, uuids);
				}
			}
			
			sub.worked(1);
			
			for (IMFElement iMFElement : elementsToCheck) {
				sub.setTaskName("Checking " + BPMElementLabelProvider.INSTANCE.getText(iMFElement));
				// An exception from one element's checks is logged together with that element, and
				// the loop moves on to the next element.
				try {
					checkBPMElement((IBPMElement) iMFElement);
				} catch(Exception e){
					Logs.logError(e, "Problem validating the following element:\n" + iMFElement, BPMUIPlugin.getDefault().getBundle());
				}
				
				sub.worked(1);
			}
		}finally{
			// Runs in finally, so the monitor completes even on the early returns above.
			sub.done();
		}
	}

	/**
	 * The checks are not exclusive: every matching instanceof runs. An element that holds both
	 * input and output couplings is therefore checked twice with different coupling types, and a
	 * node can get both the no-outgoing and the no-incoming error.
	 */
	private void checkBPMElement(IBPMElement model){
		if(model instanceof IPool){
			checkPool((IPool) model);
		}
		
		if(model instanceof ILane){
			checkLane((ILane) model);
		}
		
		if(model instanceof ISignalRefHolder){
			checkSignalRefHolder((ISignalRefHolder) model);
		}
		
		if(model instanceof IAbstractEndMessage){
			checkEndMessage((IAbstractEndMessage)model);
		}
		
		if(model instanceof IIntermediateThrowingLink){
			checkIntermediateThrowingLink((IIntermediateThrowingLink) model);
		}
		
		if (model instanceof IConditionalEventActionDefinitionReference) {
			checkConditionalEventActionDefinitionReference((IConditionalEventActionDefinitionReference) model);
		}
		
		if (model instanceof IActivityParameterHolder) {
			checkActivityParameterHolder((IActivityParameterHolder) model);
		}
		
		if (model instanceof IComplexGatewayActionDefinitionReference) {
			checkComplexGateway((IComplexGatewayActionDefinitionReference) model);
		}
		
		if (model instanceof IDistributionPolicyActionDefinitionReference) {
			checkDistributionPolicyActionDefinitionReference((IDistributionPolicyActionDefinitionReference) model);
		}
		
		if (model instanceof IServiceTaskActionDefinitionReference) {
			checkServiceTask((IServiceTaskActionDefinitionReference) model);
		}
		
		if (model instanceof ISourceFlowConnector) {
			checkSourceFlowConnector((ISourceFlowConnector)model);
		}
		
		if (model instanceof IInputCouplingHolder) {
			checkCouplingHolder((ICouplingHolder)model, CouplingType.INPUT);
		}
		
		if (model instanceof IOutputCouplingHolder) {
			checkCouplingHolder((ICouplingHolder)model, CouplingType.OUTPUT);
		}
		
		if (model instanceof ISubprocess) {
			checkSubprocess((ISubprocess)model);
		}
		
		if (model instanceof ITimerEvent) {
			checkTimer((ITimerEvent)model);
		}
		
		// Reports expression holders whose stored value ExpressionConditionModel rejects.
		if (model instanceof IExpressionHolder && ExpressionConditionModel.hasInvalidValue((IExpressionHolder)model)){
			addError(model, "The " + getTypeName(model) + " '" + getNameOrId(model) + "' has an invalid expression");
		}
		
		// A flow leaving a choice gateway must carry a non-empty condition expression; flows from
		// other sources are not checked here.
		if (model instanceof IFlowConnector) {
			ISourceFlowConnector sourceParent = ((IFlowConnector) model).getSource();
			if (sourceParent instanceof IChoiceGateway) {
				if (Strings.isNullOrEmpty(((IFlowConnector) model).getExpressionValue())) {
					addError(model, "The " + getTypeName(model) + " '" + getNameOrId(model) + "' has no expression");
				}
			}
			
		}
		
		if(model instanceof ISourceFlowConnector && ((ISourceFlowConnector) model).getOutgoingFlowConnectorList().size() == 0){
			addError(model, "The " + getTypeName(model) + " '" + getNameOrId(model) + "' has no outgoing sequence flows");
		}

		if(model instanceof ITargetFlowConnector && ((ITargetFlowConnector) model).getIncomingFlowConnectorList().size() == 0){
			addError(model, "The " + getTypeName(model) + " '" + getNameOrId(model) + "' has no incoming sequence flows");
		}
		
	}

	/**
	 * A start timer with no triggers gets only a warning; every trigger is validated whatever the
	 * timer type.
	 */
	private void checkTimer(ITimerEvent timerEvent) {
		List<ITrigger> triggers = timerEvent.getTriggerList();
		
		if(timerEvent instanceof IStartTimer && triggers.isEmpty()) {
			addWarning(timerEvent, "The " + getTypeName(timerEvent) + " '" + getNameOrId(timerEvent)
					+ "' must include at least one trigger");
		}
		
		for(ITrigger trigger: triggers) {
			checkTrigger(timerEvent, trigger);
		}
	}

	private void checkTrigger(ITimerEvent timerEvent, ITrigger trigger) {
		// Uses the same trigger check the trigger property section exposes. Null means the trigger
		// is valid; an ERROR severity becomes an error and any other severity becomes a warning.
		TriggerValidation errMsg = TriggerPropertySection.valuateTrigger(trigger);
		if(errMsg != null) {
			if(errMsg.severity == Severity.ERROR)
				addError(trigger, errMsg.message);
			else
				addWarning(trigger, errMsg.message);
		}
	}

	private void checkSubprocess(ISubprocess subprocess) {
		// The process attribute holds a reference from which BPMHelper.getProjectUUID extracts the
		// UUID used for the diagram cache lookup; a null result means no cached diagram has that
		// UUID.
		String processRef = subprocess.valueOf("@process");
		if(!Strings.isNullOrEmpty(processRef)){
			DiagramCachedResource cachedResources = DiagramsResourceCache.INSTANCE.getCachedResourceById(BPMHelper.getProjectUUID(processRef), true);
			if(cachedResources == null){
				ValidatorResolution<IBPMElement> resolution = prepareResolution(CleanupAttributeFix.class, "Clean process reference")
					.addParam("attributeName", "process");
					addError(subprocess, "Invalid process reference", resolution);
			}
			// Incoming flows that name a target start event must resolve it, and the event must
			// belong to the referenced process; flows with a blank targetId are skipped.
			for (IFlowConnector flowConnector : subprocess.getIncomingFlowConnectorList()) {
				String targetIdRef = flowConnector.valueOf("@targetId");

				if (Strings.isNullOrEmpty(targetIdRef))
					continue;

				TargetEventInfo targetInfo = BPMHelper.getTargetEventInfo(flowConnector);
				// An unresolvable target gets a fix that clears the targetId attribute.
				if (targetInfo == null  || targetInfo.extElement == null) {
					ValidatorResolution<IBPMElement> resolution = prepareResolution(CleanupAttributeFix.class, "Clean start event reference")
							.addParam("attributeName", "targetId");
						addError(flowConnector, "Invalid start event reference.", resolution);
				} else {
					// refProject stays null when the process reference did not resolve, so
					// Objects.equal then fails unless the target's project is also null. A start
					// event resolved in another diagram gets an error with no fix.
					IBPMProject refProject = null;
					if(cachedResources != null){
						refProject = (IBPMProject) cachedResources.getModel();
					}
					if(!Objects.equal(refProject, targetInfo.project)) {
						addError(flowConnector, "Invalid start event reference.");
					}
				}
			}
		}
		else
			addError(subprocess, "Missing process.");
		
		// execution policy consistency
		ExecutionPolicy executionPolicy = ExecutionPolicy.get(subprocess.valueOf('@' + EXECUTION_POLICY_PROPERTY.getAttributeName()));
		// Attribute names come from the clipboard handler's property definitions, so this check
		// reads the same attributes that handler uses.
		String nrInstancesValue = subprocess.valueOf('@' + INSTANCES_COUNT_PROPERTY.getAttributeName());
		// The loop condition is the text content of the Expression child element.
		String loopCondition = subprocess.valueOf("string(Expression)");
		
		// LOOP is satisfied by either a condition or an instance count, PARALLEL needs a count,
		// and other policies are not checked.
		if (ExecutionPolicy.LOOP == executionPolicy && (Strings.isNullOrEmpty(loopCondition) && Strings.isNullOrEmpty(nrInstancesValue))) {
			addError(subprocess, "Missing Loop Condition or Nr of Instances.");
		} else if (ExecutionPolicy.PARALLEL == executionPolicy && Strings.isNullOrEmpty(nrInstancesValue)) {
			addError(subprocess, "Missing Nr of Instances.");
		} 

	}

	/**
	 * ParametersCouplingData counts the bindings that are invalid for this coupling direction. The
	 * message uses the type's label in lower case and adds an 's' when more than one binding is
	 * invalid.
	 */
	private void checkCouplingHolder(ICouplingHolder element, CouplingType type) {
		IProject project = getModelFile().getProject();
		ParametersCouplingData parametersCouplingData = new ParametersCouplingData(element, project, type);
		if (parametersCouplingData.getInvalidParametersBinding() > 0) {
			addError(element, "Invalid " + type.label.toLowerCase() + (parametersCouplingData.getInvalidParametersBinding() > 1 ? "s" : ""));
		}
		
	}

	/**
	 * An empty reference is an error with no fix. A non-empty one that the backend project cannot
	 * resolve gets a fix that clears the attribute.
	 */
	private void checkConditionalEventActionDefinitionReference(IConditionalEventActionDefinitionReference conditionalEventActionDefinitionReference) {
		
		String actDefRef = conditionalEventActionDefinitionReference.valueOf("@conditionalEventActionDefinition");
		
		if(Strings.isNullOrEmpty(actDefRef))
			addError(conditionalEventActionDefinitionReference, "Unspecified action definition.");
		else{
			if (!isActionDefinitionReferenceValid(actDefRef)) {
				ValidatorResolution<IBPMElement> fix = prepareResolution(CleanupAttributeFix.class, "Clean invalid reference")
					.addParam("attributeName", "conditionalEventActionDefinition");
				addError(conditionalEventActionDefinitionReference, "Invalid action definition reference.", fix);
			}
		}
	}
	
	/**
	 * The effective policy is the element's own attribute, or else the value inherited through its
	 * parents, defaulting to "". A reference is only flagged when that policy is not "custom": a
	 * policy of "custom" inherited from a parent produces no warning. A missing reference is not
	 * reported here.
	 */
	private void checkDistributionPolicyActionDefinitionReference(IDistributionPolicyActionDefinitionReference holder){
		String policy = holder.valueOf("@distributionPolicy");
		
		if(Strings.isNullOrEmpty(policy))
			policy = BPMHelper.getInheritedAttributeValue(holder.getParentElement(), "distributionPolicy", "");
		
			String actDefRef = holder.getDistributionPolicyActionDefinitionIdRef();
			if (!Strings.isNullOrEmpty(actDefRef) && !"custom".equals(policy)) {
				ValidatorResolution<IBPMElement> fix = prepareResolution(CleanupAttributeFix.class, "Clean useless reference")
					.addParam("attributeName", "distributionPolicyActionDefinition");
				addWarning(holder, "Useless distribution policy action definition.", fix);
			}
			
	}

	/**
	 * Same rules as the conditional event check, but the reference comes from
	 * getServiceTaskActionDefinitionIdRef.
	 */
	private void checkServiceTask(IServiceTaskActionDefinitionReference serviceTask) {
		
		String actDefRef = serviceTask.getServiceTaskActionDefinitionIdRef();
		
		if(Strings.isNullOrEmpty(actDefRef))
			addError(serviceTask, "Unspecified action definition.");
		else{
			if (!isActionDefinitionReferenceValid(actDefRef)) {
				ValidatorResolution<IBPMElement> fix = prepareResolution(CleanupAttributeFix.class, "Clean invalid reference")
					.addParam("attributeName", "serviceTaskActionDefinition");
				addError(serviceTask, "Invalid action definition reference.", fix);
			}
		}
		
	}

	/**
	 * Reports at most once per source: the loop stops at the second flow whose default attribute
	 * is "true", so three default flows still give one error.
	 */
	private void checkSourceFlowConnector(
			ISourceFlowConnector sourceFlowConnector) {
		
		boolean hasDefault = false;
		
		for (IFlowConnector flow : sourceFlowConnector.getOutgoingFlowConnectorList()) {
			if("true".equals(flow.valueOf("@default"))){
				if(hasDefault){
					addError(sourceFlowConnector, "Multiple default flows.");
					break;
				}
				
				hasDefault = true;
			}
		}
		
	}

	/**
	 * The catching link id must resolve through getElementById of the same model; a dangling id
	 * gets a fix that clears catchLink.
	 */
	private void checkIntermediateThrowingLink(IIntermediateThrowingLink intThrLink) {
		
		String linkRef = intThrLink.valueOf("@catchLink");
		
		if(Strings.isNullOrEmpty(linkRef))
			addError(intThrLink, "Unspecified catching link.");
		else{
			if (intThrLink.getElementById(linkRef) == null) {
				ValidatorResolution<IBPMElement> fix = prepareResolution(CleanupAttributeFix.class, "Clean invalid reference")
					.addParam("attributeName", "catchLink");
					addError(intThrLink, "Invalid catching link reference.", fix);
			}
		}
		
	}
	

	/**
	 * Roles are space-separated ids resolved in the business backend project. An empty value is
	 * accepted, and the first unresolved id ends the loop with a single error.
	 */
	private void checkLane(ILane lane) {
		String rolesValue = lane.valueOf("@roles");
		if(Strings.isNullOrEmpty(rolesValue)) {
			return;
		}
		
		for (String roleId:  Splitter.on(" ").omitEmptyStrings().split(lane.valueOf("@roles"))) {
			IMFElement dLogicRole = BackendProjectHelper.getBusinessBackendProject(getModelFile().getProject()).getElementById(roleId);
			if(dLogicRole == null) {
				addError(lane, "Invalid role(s) reference.");
				break;
			}
		}
	}

	/**
	 * The target must resolve through BPMHelper.getTargetEventInfo to an external element; unlike
	 * other reference checks, no fix is offered.
	 */
	private void checkEndMessage(IAbstractEndMessage endMessage) {
		String msgRef = endMessage.valueOf("@targetId");
		if(Strings.isNullOrEmpty(msgRef)){
			addError(endMessage, "Unspecified target.");
		} else{
			TargetEventInfo targetInfo = BPMHelper.getTargetEventInfo(endMessage);
			if (targetInfo == null || targetInfo.extElement == null) {
				addError(endMessage, "Invalid target reference.");
				return;
			}
				
		}
	}
	
	/**
	 * Only for an actual complex gateway, targets reached by outgoing flows are grouped by name,
	 * counting only targets also named by an output coupling. Each member of a group larger than
	 * one gets an error, so two coupled tasks named "Review" give two errors. The action
	 * definition check then runs for every holder, without a fix.
	 */
	private void checkComplexGateway(IComplexGatewayActionDefinitionReference complexGateway) {
		if(complexGateway instanceof IComplexGateway){
			IComplexGateway cGtw = (IComplexGateway) complexGateway;
			
			Collection<IBPMElement> referencedTargets = Sets.newHashSet();
			for (IOutputCoupling outputCoupling : cGtw.getOutputCouplingList()) {
				// Coupling targets that do not resolve are ignored.
				IBPMElement tgx = (IBPMElement) complexGateway.getElementById(outputCoupling.valueOf("@target"));
				if(tgx != null){
					referencedTargets.add(tgx);
				}
			}
			
			Multimap<String, ITargetFlowConnector> multimap = HashMultimap.create();
			for (IFlowConnector flow : cGtw.getOutgoingFlowConnectorList()) {
				ITargetFlowConnector tgx = flow.getTarget();
				if(!referencedTargets.contains(tgx)){
					continue;
				}

				// HashMultimap keeps one entry per distinct target, so two flows to the same
				// target do not count as a duplicate name.
				multimap.put(tgx.valueOf("@name"), tgx);
			}
			
			for (Entry<String, Collection<ITargetFlowConnector>> entry : multimap.asMap().entrySet()) {
				Collection<ITargetFlowConnector> set = entry.getValue();
				if(set.size() > 1){
					String name = entry.getKey();
					for (ITargetFlowConnector tgx : set) {
						addError(tgx, "Duplicated name '"+name+"'.");
					}
				}
			}
			
		}
		
		String actDefRef = complexGateway.valueOf("@complexGatewayActionDefinition");
		
		if(Strings.isNullOrEmpty(actDefRef))
			addError(complexGateway, "Unspecified action definition.");
		else if (!isActionDefinitionReferenceValid(actDefRef)) {
			addError(complexGateway, "Invalid action definition reference.");
		}
		
	}
	/**
	 * Collects the source ids of input couplings and the target ids of output couplings, then
	 * compares them with each activity parameter's parameter attribute. temp starts with every
	 * parameter and loses those that resolve and are coupled, so parameters that do not resolve
	 * are also listed as unused.
	 */
	private void checkActivityParameterHolder(IActivityParameterHolder paramHolder) {
		
		List<IActivityParameter> activityParams = paramHolder.getActivityParameterList();
		boolean flag = false;
		Collection<String> referencedIdsForCoupling = Sets.newHashSet();
		if(paramHolder instanceof IInputCouplingHolder){
			for (IInputCoupling coupling : ((IInputCouplingHolder) paramHolder).getInputCouplingList()) {
				referencedIdsForCoupling.add(coupling.valueOf("@source"));
			}
			for (IOutputCoupling coupling : ((IOutputCouplingHolder) paramHolder).getOutputCouplingList()) {
				referencedIdsForCoupling.add(coupling.valueOf("@target"));
			}			
		}
		
		Set<IActivityParameter> temp = Sets.newHashSet(activityParams);
		Set<IMFElement> availableRefs = Sets.newHashSet();
		for (IBPMElement activityParam : activityParams) {
			String parameterRef = activityParam.valueOf("@parameter");
			// Any number of unresolved parameters raises just one error, through flag.
			if(paramHolder.getElementById(parameterRef) == null){
				flag = true;
			} else {
				
				if(referencedIdsForCoupling.contains(parameterRef)){
					temp.remove(activityParam);
				}
				availableRefs.add(activityParam);
			}
		}
		
		if(flag){
			addError(paramHolder, "Invalid activity parameter(s).");
		}
		

		if(!temp.isEmpty()){
			List<String> unusedParam = Lists.newArrayList();
			for (IActivityParameter param : temp) {
				unusedParam.add(BPMElementLabelProvider.INSTANCE.getText(param));
			}
			// Labels are sorted so the warning text does not depend on hash set order.
			Collections.sort(unusedParam);
			
			String unusedParamString = Joiner.on(", ").join(unusedParam);
			addWarning(paramHolder, "Unused activity parameter(s): "+unusedParamString);
		}
		
		// Only parameters whose reference resolved take part in the order check.
		checkOrder(paramHolder, "parameterOrder", availableRefs, "Invalid parameter order.", "Change parameter order");
		
	}
	
	
	/**
	 * Checks lane and parameter order, class references of class-typed parameters, and duplicate
	 * parameter names.
	 */
	private void checkPool(IPool pool) {
		checkOrder(pool, "laneOrder", pool.getLaneList(), "Invalid lanes order.", "Fix lanes order");
		
		List<IParameter> processParameters = pool.getParameterList();
		checkOrder(pool, "parameterOrder", processParameters, "Invalid parameters order.", "Fix parameters order");
		
		Multimap<String, IParameter> multimap = HashMultimap.create();
		for (IParameter param : processParameters) {
			if(ParameterType.CLASS.value.equals(param.valueOf("@type"))){
				String classRef = param.valueOf("@class");
				if(Strings.isNullOrEmpty(classRef)){
					addError(param, "Unspecified class.");
					// A class parameter with no class skips the name grouping, so it is never
					// reported as a duplicate name.
					continue;
				}
				IMFElement dClass = BackendProjectHelper.getBusinessBackendProject(getModelFile().getProject()).getElementById(classRef);
				if(dClass == null){
					addError(param, "Invalid class reference.");
				}
			}
			
			multimap.put(param.valueOf("@name"), param);
		}

		for (Entry<String, Collection<IParameter>> entry : multimap.asMap().entrySet()) {
			Collection<IParameter> set = entry.getValue();
			if(set.size() > 1){
				String name = entry.getKey();
				for (IParameter param : set) {
					addError(param, "Duplicated name '"+name+"'.");
				}
			}
		}
	}
	
	
	/**
	 * The signal cache can map one id to several files. None gives an error with a fix that clears
	 * the attribute; more than one gives an error quoting the file count, with no fix.
	 */
	private void checkSignalRefHolder(ISignalRefHolder signalRefHolder){
		
		String signalRef = signalRefHolder.valueOf("@signal");
		
		if(Strings.isNullOrEmpty(signalRef)){
			addError(signalRefHolder, "Missing signal.");
			
		} else {
			Set<SignalCachedResource> cachedResources = SignalsResourceCache.INSTANCE.getCachedResourcesById(signalRef, true);
			if(cachedResources == null || cachedResources.isEmpty()){
				ValidatorResolution<IBPMElement> resolution = prepareResolution(CleanupAttributeFix.class, "Clean signal reference")
					.addParam("attributeName", "signal");
				addError(signalRefHolder, "Invalid signal reference", resolution);
			} else if(cachedResources.size() > 1){
				addError(signalRefHolder, "Signal identifier reference duplicated in "+cachedResources.size()+" files");
			}
		}
		
	}
	
	/**
	 * True only when the file is accessible and its direct parent is a folder named .Config
	 * sitting directly under the project.
	 */
	private static boolean isUnderConfigFolder(IFile file){
		if(file == null || !file.isAccessible()){
			return false;
		}
		IResource parent = file.getParent();
		if(!(parent instanceof IFolder)){
			return false;
		}
		
		String parentName = parent.getName();
		if((parent.getParent() instanceof IProject) && parentName.equals(".Config")){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts Processes/file, or Processes/v<number>/file, with Processes directly under the
	 * project. For example "v2" passes because "2" is a number, while "v" fails because the empty
	 * remainder is not a number.
	 */
	public static boolean validateDiagramFolder(IFile file){
		IResource parent = file.getParent();
		if(!(parent instanceof IFolder)){
			return false;
		}

		if("Processes".equals(parent.getName())){
			if(parent.getParent() instanceof IProject){
				return true;
			}
		}
		String parentName = parent.getName();
		// version sub-folder (e.g. v1) directly under the 'Processes' folder
		if(parentName.startsWith("v") && NumberUtils.isNumber(parentName.substring(1))){
			parent = parent.getParent();
			
			if(parent instanceof IFolder && "Processes".equals(parent.getName())){
				return parent.getParent() instanceof IProject; 
			}
		}
		
		return false;
		
	}
	
	/**
	 * Blank UUIDs get a fix that creates one. A project's UUID is a duplicate when more than one
	 * cached diagram carries it; any other element's UUID is a duplicate when it is already in
	 * uuids. The UUID is added only after the check, so the first holder is never reported.
	 */
	private void validateUUID(IBPMElement element, Set<String> uuids){
		String uuid = element.valueOf("@uuid");
		
		if(StringUtils.isBlank(uuid)){
			ValidatorResolution<IBPMElement> resolution = prepareResolution(FixElementUUID.class, "Create the uuid");
			addError(element, "The element must have a uuid", resolution);
		} else if(element instanceof IBPMProject){
			Set<DiagramCachedResource> set = DiagramsResourceCache.INSTANCE.getCachedResourcesById(uuid, true);
			if(set != null && set.size() > 1){
				ValidatorResolution<IBPMElement> resolution = prepareResolution(FixDuplicatedUUID.class, "Change the uuid");
				addError(element, "The uuid of the process is duplicated", resolution);
			}
		} else if(uuids.contains(uuid)){
			ValidatorResolution<IBPMElement> resolution = prepareResolution(FixDuplicatedUUID.class, "Change the uuid for the element '"+getNameOrId(element)+"'");
			addError(element, "The uuid "+uuid+" must be unique within the project", resolution);
		}
		
		if(!StringUtils.isBlank(uuid)){
			uuids.add(uuid);
		}
	}

	/**
	 * The label is the file name, three spaces and the element label, or only the element label
	 * when there is no model file.
	 */
	private static final class BPMProblem<E extends IMFElement> extends MFProblem<E> {

		public BPMProblem(E element, String message, List<ValidatorResolution<E>> resolutions,
				boolean isError, String markerType, IFile modelFile) {
			super(element, message, resolutions, isError, markerType, modelFile);
		}
		
		@Override
		protected String computeLabel(IMFElement element) {
			IFile modelFile = getModelFile();
			return (modelFile != null ? modelFile.getName() + "   " : "") + BPMElementLabelProvider.INSTANCE.getText(element);
		}
		
	}
	
	/**
	 * Returns the name when it is non-empty, else the id after its last '#', for example
	 * "a#b#Task_1" gives "Task_1"; an id without '#' is returned whole.
	 */
	private static String getNameOrId(IMFElement element){
		if(element == null)
			return null;
		
		String name = element.valueOf("@name");
		if(!name.equals(""))
			return name;
		
		String id = element.valueOf("@id");
		if(id.indexOf("#") != -1){
			return StringUtils.substringAfterLast(id, "#");
		}
		
		return id;
	}
	
	/**
	 * The first matching interface wins; other elements fall back to their generic label in lower
	 * case.
	 */
	private String getTypeName(IBPMElement elem) {
		if(elem instanceof IEvent) {
			return "event";
		} else if(elem instanceof IGateway) {
			return "gateway";
		} else if(elem instanceof IFlowConnector) {
			return "sequence flow";
		} else if(elem instanceof IBPMProject) {
			return "process";
		}
		return BPMElementLabelProvider.INSTANCE.getGenericText(elem).toLowerCase();
	}
	
	/**
	 * A reference is valid when the business backend project of the model file's project holds an
	 * element with that id.
	 */
	private boolean isActionDefinitionReferenceValid(String idRef) {
		IMFElement actDef = BackendProjectHelper.getBusinessBackendProject(getModelFile().getProject()).getElementById(idRef);
		if (actDef == null) {
			return false;
		}
		return true;
	}

	
	/**
	 * A null result from getCorrectOrder means the stored order is acceptable. Otherwise the error
	 * gets a fix that writes the computed order into the same attribute.
	 */
	private void checkOrder(IBPMElement element, String  attributeName, Collection<? extends IMFElement> availableRefs, String problemMessage, String fixMessage){
		String parameterOrder = element.valueOf('@' + attributeName);
		String newOrderIds = getCorrectOrder(availableRefs, parameterOrder);

		if (newOrderIds == null) {
			return;
		}
		
		ValidatorResolution<IBPMElement> fix = prepareResolution(ChangeAttributeFix.class, fixMessage)
		.addParam("attributeName", attributeName)
		.addParam("attributeValue", newOrderIds);
		
		addError(element, problemMessage, fix);
	}

	/**
	 * Builds the order string the attribute should hold, or returns null when it already holds it.
	 * With no elements, an empty order is fine and a non-empty one must be cleared to "". A single
	 * element needs no order attribute.
	 */
	private static String getCorrectOrder(
			Collection<? extends IMFElement> availabledElements,
			String orderIds) {

		if (availabledElements == null || availabledElements.isEmpty()) {
			if(Strings.isNullOrEmpty(orderIds)){
				return null;
			}
			
			return "";
		}
		
		if (Strings.isNullOrEmpty(orderIds) && availabledElements.size() == 1) {
			return null;
		}
		
		// Any element serves only as the lookup context for resolving ids in the model.
		IMFElement aElement = availabledElements.iterator().next();
		List<IMFElement> availabledElementList = Lists
				.newArrayList(availabledElements);
		Collections.sort(availabledElementList, BPMTreeChildrenComparator.INSTANCE);
		List<String> result = Lists.newArrayList();

		// Listed ids keep their order only if they resolve to a still-unused available element, so
		// unknown ids and repeats are dropped. For example, with available A, B, C and order "C X
		// C A", the kept ids are C and A, and B is appended to give "C A B".
		for (String idRef : Splitter.on(' ').omitEmptyStrings().split(orderIds)) {
			IMFElement ref = aElement.getElementById(idRef);
			if (availabledElementList.remove(ref)) {
				result.add(idRef);
			}
		} 
		
		// Elements the order does not mention are appended in BPMTreeChildrenComparator order.
		for (IMFElement missingRef : availabledElementList) {
			result.add(missingRef.valueOf("@id"));
		}
		
		String newOrderIds = Joiner.on(' ').join(result);
		// The strings are compared exactly, so a stored "A  B" with two spaces also differs from
		// the rebuilt "A B" and is reported.
		if(orderIds.equals(newOrderIds)){
			return null;
		}
		
		return newOrderIds;
	}
	
}
