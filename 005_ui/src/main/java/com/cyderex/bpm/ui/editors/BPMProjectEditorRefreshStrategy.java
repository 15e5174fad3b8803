/*
 * Works out, for each model change event in a BPM diagram editor, which model elements must have
 * their graphical views redrawn. The main refresh method reads the event's deltas, filtered by
 * element type and by numeric kind, and queues the affected elements on the refresh handler, which
 * does the redrawing afterwards. Besides generic per-type passes, it follows links between
 * elements: connector endpoints, sibling lanes, grandparents of certain nodes, activities that
 * hold a renamed parameter, and the scenarios manager's active set. The remaining methods answer
 * narrower questions for the editor: which comment models belong to an element, and whether the
 * title, bookmark root figure or custom layers need refreshing. The class keeps no fields; the
 * only outside state it changes is the scenarios manager and the task color cache.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.collect.Iterables;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.bpm.model.IIntermediateThrowingCompensation;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.figures.TaskColorsManager;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFElementDelta;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementChangedEvent;
import com.cyderex.commons.mf.ui.editors.AbstractEditorRefreshStrategy;
import com.cyderex.commons.mf.ui.editors.AbstractMFCustomBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFRefreshHandler;
import com.cyderex.commons.startup.commons.Pair;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.GraphicalEditPart;

/**
 * Refresh policy for the BPM project editor. Each callback works only from the event and arguments
 * it is given, so one instance can serve any number of events.
 */
public class BPMProjectEditorRefreshStrategy extends AbstractEditorRefreshStrategy {

	/**
	 * For the given type, only deltas of kind 1 and of kind 16 are handled, and both get the same
	 * treatment. Each changed element's subtree is searched for flow connectors, and their targets
	 * are queued. Deltas of any other kind for that type are ignored here.
	 */
	private final void prepareToRefreshNestedConnectorTargets(Class<? extends IMFElement> nestedElementType, MFElementChangedEvent event, MFRefreshHandler<Object, GraphicalEditPart> eventHandler) {
		Set<IMFElementDelta> nestedElementDeltas = event.getDeltas(nestedElementType, 1);
		for (IMFElementDelta delta: nestedElementDeltas) {
			prepareToRefreshNestedConnectorTargets(delta.getElement(), eventHandler, delta.getRootElement());
		}
		nestedElementDeltas = event.getDeltas(nestedElementType, 16);
		for (IMFElementDelta delta: nestedElementDeltas) {
			prepareToRefreshNestedConnectorTargets(delta.getElement(), eventHandler, delta.getRootElement());
		}
	}

	/**
	 * Depth-first walk. A flow connector ends the descent, and its children are never visited. Any
	 * other element is searched through each of its direct children ("*"). For example, a lane
	 * holding a task that holds a connector with to="T2" queues the element whose id is "T2".
	 */
	private void prepareToRefreshNestedConnectorTargets(IMFElement nestedElement, MFRefreshHandler<Object, GraphicalEditPart> eventHandler, IMFElement rootElement) {
		if (nestedElement instanceof IFlowConnector) {
			String toAttr = nestedElement.valueOf("@to");
			// The target id is looked up in the root taken from the delta, not in the nested
			// element's own root. Whatever getElementById returns for an unknown id is passed
			// straight to the handler.
			eventHandler.prepareToRefresh(rootElement.getElementById(toAttr));
		}
		else {
			for (IMFElement child : nestedElement.selectElements("*")) {
				prepareToRefreshNestedConnectorTargets(child, eventHandler, rootElement);
			}
		}
	}

	/**
	 * For each listed type, every delta of any kind queues three things: the changed element, the
	 * document root, and the element whose id is stored in the attribute named by
	 * bpmElementsParentIdPropertyName. refresh calls this with "to" for flow connectors and with
	 * "connector" for measurements.
	 */
	private final void refreshReconnectedConnector(MFElementChangedEvent event, MFRefreshHandler<Object, GraphicalEditPart> eventHandler, Class<? extends IMFElement>[] bpmElementsThatCanBeConnected, String bpmElementsParentIdPropertyName) {
		// Make sure that connected connector are always refreshed.
		for (Class<? extends IMFElement> clazz: bpmElementsThatCanBeConnected) {
			// The one-argument getDeltas applies no kind filter, unlike the kind-specific calls
			// elsewhere in this class.
			Set<IMFElementDelta> deltas = event.getDeltas(clazz);
			for (IMFElementDelta delta : deltas) {
				
				IMFElement connector = delta.getElement();
				eventHandler.prepareToRefresh(connector);
				
				//refresh target and source elements
				eventHandler.prepareToRefresh(delta.getRootElement());
				eventHandler.prepareToRefresh(delta.getRootElement().getElementById(connector.valueOf("@"+bpmElementsParentIdPropertyName)));
				
				// The kind is compared by equality below, so each branch runs only when the value
				// is exactly that number.
				int deltaKind = delta.getKinds();

				// Example: a connector whose "to" changes from "E3" to "E5" produces a kind-256
				// delta listing "to". Here "E3" is queued from the old attribute value and "E5"
				// from the current one.
				if (deltaKind==256 && delta.getChangedAttributeNames().contains(bpmElementsParentIdPropertyName)) {
					eventHandler.prepareToRefresh(delta.getRootElement().getElementById(delta.getOldAttributeValue(bpmElementsParentIdPropertyName)));
					eventHandler.prepareToRefresh(delta.getRootElement().getElementById(connector.valueOf("@"+bpmElementsParentIdPropertyName)));
				}
				
				if (deltaKind == 1){
					eventHandler.prepareToRefresh(delta.getRootElement().getElementById(delta.getElement().valueOf("@"+bpmElementsParentIdPropertyName)));				
				}
				

				if (deltaKind == 16) {
					eventHandler.prepareToRefresh(delta.getRootElement().getElementById(delta.getElement().valueOf("@"+bpmElementsParentIdPropertyName)));
				}
				
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void refresh(MFElementChangedEvent event, MFRefreshHandler<Object, GraphicalEditPart> eventHandler) {
		// Synchronizes the Scenarios Manager with the scenarios editing made by the user
		Set<IMFElementDelta> scenariosDeltas = new HashSet<IMFElementDelta>(event.getDeltas(IScenario.class));
		if (!scenariosDeltas.isEmpty()) {
			Collection<IScenario> deactiveScenarios = new HashSet<IScenario>();
			boolean recomputeAllActiveElementIds = false;
			
			// The manager is fetched lazily from the first delta's root, and that single manager
			// then serves every scenario delta in this event.
			ScenariosManager scenariosManager = null;
			
			for (IMFElementDelta scenarioDelta : scenariosDeltas) {
				
				if (scenariosManager == null) {
					scenariosManager = ScenariosManagerProvider.getDefault().getScenariosManager(scenarioDelta.getRootElement());
				}
				
				IScenario scenario = (IScenario)scenarioDelta.getElement();
				
				// A kind-16 scenario is collected for deactivation. A kind-256 scenario only
				// matters when its "flows" attribute changed, which flags a full recompute.
				if (scenarioDelta.getKinds() == 16) {
					deactiveScenarios.add(scenario);
				}
				else if (scenarioDelta.getKinds() == 256) {
					if (scenarioDelta.isAttributeChanged("flows")) {
						recomputeAllActiveElementIds = true;
					}
				}
				
			}
			
			// Deactivation wins. If even one scenario was collected, recomputeAllActiveElementIds
			// is not called in this pass, even when the flag is set. Example: one kind-16 scenario
			// plus one kind-256 scenario with changed flows leads only to deactive.
			if (!deactiveScenarios.isEmpty()){
				scenariosManager.deactive(deactiveScenarios);
			} 
			else if (recomputeAllActiveElementIds) {
				scenariosManager.recomputeAllActiveElementIds();
			}
		}
		
		// When the tooltip visibility changes, refresh every element shown in the editor and nothing else
		for (IMFElementDelta delta : (Set<IMFElementDelta>) event.getDeltas(IBPMProject.class, 256)) {
			if (delta.isAttributeChanged("gr:showTooltip")) {
				// Registry keys that are not IMFElement instances are skipped.
				for (Object obj: eventHandler.getEditPartRegistry().keySet()) {
					if (obj instanceof IMFElement) {
						eventHandler.prepareToRefresh((IMFElement) obj);
					}
				}
				// Returning here skips every later step, including the per-type passes and the
				// color cache reset at the end. Scenario synchronization above has already run.
				return;
			}
		}
		
		// refresh all lanes belonging to pool in which the specified lane belong as child.
		if(TaskClipboardHandler.ENABLED_SOCIAL1){
			Set<IMFElementDelta> mfDeltaSet = (Set<IMFElementDelta>)event.getDeltas(ILane.class, 256);
			for(IMFElementDelta elementDelta : mfDeltaSet){
				if(elementDelta.isAttributeChanged("socialRoleType")){
					ILane lane = (ILane)elementDelta.getElement(); 
					// ".//" selects descendants at any depth, so tasks inside nested containers of
					// the lane are queued too.
					eventHandler.prepareToRefresh(lane.selectElements(".//ServiceTask"));
					eventHandler.prepareToRefresh(lane.selectElements(".//UserTask"));
					eventHandler.prepareToRefresh(lane.selectElements(".//ManualTask"));
				}
			}
		}
		
		// Each call names one type and kind 256. The handler picks the matching deltas out of the
		// event and queues the elements it finds for them.
		eventHandler.prepareToRefreshAll(IBPMProject.class, 256, event);
		eventHandler.prepareToRefreshAll(IPool.class,256, event);
		eventHandler.prepareToRefreshAll(ILane.class,256, event);
		eventHandler.prepareToRefreshAll(IGroup.class,256, event);
		eventHandler.prepareToRefreshAll(IServiceTask.class,256, event);
		eventHandler.prepareToRefreshAll(IUserTask.class,256, event);
		eventHandler.prepareToRefreshAll(IManualTask.class,256, event);
		eventHandler.prepareToRefreshAll(ISubprocess.class,256, event);
		
		eventHandler.prepareToRefreshAll(IParameter.class, 256, event);
		
		eventHandler.prepareToRefreshAll(IEndSignal.class,256, event);
		eventHandler.prepareToRefreshAll(IEndError.class,256, event);
		eventHandler.prepareToRefreshAll(IEndMessage.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingSignal.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingError.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingMessage.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingTimer.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingConditional.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateThrowingSignal.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateThrowingMessage.class,256, event);
		eventHandler.prepareToRefreshAll(IEndEvent.class,256, event);
		
		eventHandler.prepareToRefreshAll(IExclusiveGateway.class,256, event);
		eventHandler.prepareToRefreshAll(IInclusiveGateway.class,256, event);
		eventHandler.prepareToRefreshAll(IParallelGateway.class,256, event);
		
		eventHandler.prepareToRefreshAll(IIntermediateEvent.class,256, event);
		eventHandler.prepareToRefreshAll(IStartEvent.class,256, event);
		
		eventHandler.prepareToRefreshAll(IStartSignal.class,256, event);
		eventHandler.prepareToRefreshAll(IStartMessage.class,256, event);
		eventHandler.prepareToRefreshAll(IStartTimer.class,256, event);
		eventHandler.prepareToRefreshAll(IStartConditional.class,256, event);

		eventHandler.prepareToRefreshAll(IFlowConnector.class,256, event);
		eventHandler.prepareToRefreshAll(ITextAnnotation.class,256, event);

		eventHandler.prepareToRefreshAll(IStartMultiple.class,256, event);
		eventHandler.prepareToRefreshAll(IComplexGateway.class,256, event);
		eventHandler.prepareToRefreshAll(IExclusiveEventGateway.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingCancel.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingCompensation.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingLink.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateCatchingMultiple.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateThrowingCompensation.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateThrowingLink.class,256, event);
		eventHandler.prepareToRefreshAll(IIntermediateThrowingMultiple.class,256, event);
		eventHandler.prepareToRefreshAll(IEndCancel.class,256, event);
		eventHandler.prepareToRefreshAll(IEndCompensation.class,256, event);
		eventHandler.prepareToRefreshAll(IEndMultiple.class,256, event);
		eventHandler.prepareToRefreshAll(IEndTerminate.class,256, event);
		
		eventHandler.prepareToRefreshAll(IMeasurement.class,256, event);
		
		// Here the handler is asked to queue the parents of the changed elements rather than the
		// elements themselves.
		eventHandler.prepareToRefreshAllParents(IDescription.class, 256, event);
		eventHandler.prepareToRefreshAllParents(IAnalystNotes.class,256, event);
		eventHandler.prepareToRefreshAllParents(IProjectDocumentation.class,256, event);
		eventHandler.prepareToRefreshAllParents(IAnalystNote.class,256, event);
		eventHandler.prepareToRefreshAllParents(IDocumentation.class,256, event);

		eventHandler.prepareToRefreshAll(IScenario.class, 256, event);
		
		// The array literals are raw Class arrays, which is one source of the unchecked warning
		// suppressed on this method.
		refreshReconnectedConnector(event, eventHandler, new Class[]{IFlowConnector.class}, "to");
		refreshReconnectedConnector(event, eventHandler, new Class[]{IMeasurement.class}, "connector");
		
		// These calls take no kind argument. IInputCoupling and IOutputCoupling appear only in
		// this list and not in the kind-256 passes above.
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IPool.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(ILane.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IGroup.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IServiceTask.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IUserTask.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IManualTask.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(ISubprocess.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IParameter.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndSignal.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndError.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndMessage.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingSignal.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingError.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingMessage.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingTimer.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingConditional.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingSignal.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingMessage.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndEvent.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IExclusiveGateway.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IInclusiveGateway.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IParallelGateway.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateEvent.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartEvent.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartSignal.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartMessage.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartTimer.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartConditional.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IFlowConnector.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IDescription.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IAnalystNotes.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IAnalystNote.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IProjectDocumentation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IDocumentation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IInputCoupling.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IOutputCoupling.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(ITextAnnotation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IStartMultiple.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IComplexGateway.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IExclusiveEventGateway.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingCancel.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingCompensation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingLink.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingMultiple.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingCompensation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingLink.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingMultiple.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndCancel.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndCompensation.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndMultiple.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IEndTerminate.class, event);
		eventHandler.prepareToRefreshAllParentsDueStructureChanges(IMeasurement.class, event);
		
		// Runs the kind-1 and kind-16 subtree search for connector targets over the node and
		// container types. Flow connectors, parameters and the note and documentation types are
		// not part of this list.
		this.prepareToRefreshNestedConnectorTargets(IPool.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(ILane.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IGroup.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IServiceTask.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IUserTask.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IManualTask.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(ISubprocess.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndSignal.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndError.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndMessage.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingSignal.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingError.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingMessage.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingTimer.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingConditional.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateThrowingSignal.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateThrowingMessage.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndEvent.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IExclusiveGateway.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IInclusiveGateway.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IParallelGateway.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateEvent.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IStartEvent.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IStartSignal.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IStartMessage.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IStartTimer.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IStartConditional.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(ITextAnnotation.class, event, eventHandler);

		this.prepareToRefreshNestedConnectorTargets(IStartMultiple.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IComplexGateway.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IExclusiveEventGateway.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingCancel.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingCompensation.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingLink.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateCatchingMultiple.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateThrowingCompensation.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateThrowingLink.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IIntermediateThrowingMultiple.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndCancel.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndCompensation.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndMultiple.class, event, eventHandler);
		this.prepareToRefreshNestedConnectorTargets(IEndTerminate.class, event, eventHandler);
		
		this.prepareToRefreshNestedConnectorTargets(IMeasurement.class, event, eventHandler);
		
		// Handle the "implicit"=all source flow connectors, refreshing their "explicit"
		// outgoing flow connectors.
		Set<IMFElementDelta> mfFlowConnectorDeltaAdded = (Set<IMFElementDelta>)event.getDeltas(IFlowConnector.class, 1);
		// The same block is repeated for kinds 1, 16 and 4096. The delta's old parent decides what
		// happens: if it is a source flow connector, every outgoing flow connector it lists is
		// queued. A null or different old parent fails the instanceof test, and nothing is queued.
		for (IMFElementDelta elementDelta: mfFlowConnectorDeltaAdded) {
			IMFElement oldParent = elementDelta.getOldParentElement();
			if (oldParent instanceof ISourceFlowConnector) {
				Collection<? extends IFlowConnector> ancestorOutgoingFlowConnectors = ((ISourceFlowConnector)oldParent).getOutgoingFlowConnectorList();				
				for (IFlowConnector otherFlowConnector: ancestorOutgoingFlowConnectors) {
					eventHandler.prepareToRefresh(otherFlowConnector);
				}
			}			
		}
		Set<IMFElementDelta> mfFlowConnectorDeltaRemoved = (Set<IMFElementDelta>)event.getDeltas(IFlowConnector.class, 16);
		for (IMFElementDelta elementDelta: mfFlowConnectorDeltaRemoved) {
			IMFElement oldParent = elementDelta.getOldParentElement();
			if (oldParent instanceof ISourceFlowConnector) {
				Collection<? extends IFlowConnector> ancestorOutgoingFlowConnectors = ((ISourceFlowConnector)oldParent).getOutgoingFlowConnectorList();				
				for (IFlowConnector otherFlowConnector: ancestorOutgoingFlowConnectors) {
					eventHandler.prepareToRefresh(otherFlowConnector);
				}
			}
		}
		Set<IMFElementDelta> mfFlowConnectorDeltaChanged = (Set<IMFElementDelta>)event.getDeltas(IFlowConnector.class, 4096);
		for (IMFElementDelta elementDelta: mfFlowConnectorDeltaChanged) {
			IMFElement oldParent = elementDelta.getOldParentElement();
			if (oldParent instanceof ISourceFlowConnector) {
				Collection<? extends IFlowConnector> ancestorOutgoingFlowConnectors = ((ISourceFlowConnector)oldParent).getOutgoingFlowConnectorList();				
				for (IFlowConnector otherFlowConnector: ancestorOutgoingFlowConnectors) {
					eventHandler.prepareToRefresh(otherFlowConnector);
				}
			}
		}
		
		
		// In case of a "lane added to pool": refresh all sibling lane elements.
		Set<IMFElementDelta> mfLaneDeltaAdded = (Set<IMFElementDelta>)event.getDeltas(ILane.class, 1);
		for (IMFElementDelta elementDelta: mfLaneDeltaAdded) {
			IMFElement laneElement = elementDelta.getElement();
			// For kind 1 the lane's current parent is used, while kinds 16 and 4096 below use the
			// old parent. A null lane gives a null parent, which fails the instanceof test.
			IMFElement newParentElement = laneElement != null ? laneElement.getParentElement() : null;
			if(newParentElement instanceof IPool) {
				// Siblings are queued only when the pool is still attached to a root element.
				if (newParentElement.getRootElement() != null) {
					List<? extends ILane> allLanesInNewPool = ((IPool)newParentElement).getGraphLaneList();
					for (ILane otherLane: allLanesInNewPool) {
						eventHandler.prepareToRefresh(otherLane);
					}										
				}
			}			
		}		
		// In case of a "lane removed from pool": refresh all sibling lane elements.
		Set<IMFElementDelta> mfLaneDeltaRemoved = (Set<IMFElementDelta>)event.getDeltas(ILane.class, 16);
		for (IMFElementDelta elementDelta: mfLaneDeltaRemoved) {
			IMFElement oldParent = elementDelta.getOldParentElement();
			if(oldParent != null) {
				if (oldParent.getRootElement() != null) {
					// The cast assumes that the old parent of a lane is a pool. A non-null old
					// parent of any other type would throw ClassCastException.
					List<? extends ILane> allLanesInNewPool = ((IPool)oldParent).getGraphLaneList();
					for (ILane otherLane: allLanesInNewPool) {
						eventHandler.prepareToRefresh(otherLane);
					}										
				}
			}			
		}
		// Any time a lane is added or removed within the same pool: refresh all sibling lane elements.
		Set<IMFElementDelta> mfLaneDeltaChanged = (Set<IMFElementDelta>)event.getDeltas(ILane.class, 4096);
		for (IMFElementDelta elementDelta: mfLaneDeltaChanged) {
			IMFElement oldParent = elementDelta.getOldParentElement();
			if(oldParent != null) {
				if (oldParent.getRootElement() != null) {
					// Same handling as the kind-16 case, keyed on the old parent of a kind-4096
					// delta.
					List<? extends ILane> allLanesInNewPool = ((IPool)oldParent).getGraphLaneList();
					for (ILane otherLane: allLanesInNewPool) {
						eventHandler.prepareToRefresh(otherLane);
					}										
				}
			}
		}

		
		// Refresh troubled nodes on reconnection...
		for (Class<? extends IMFElement> nodeType: AbstractBPMClipboardHandler.getAssociatedEventTypes()) {
			// For each associated type, the grandparent of the changed element is queued. Kinds 1
			// and 4096 walk up from the element's current parent. Kinds 16 and 4096 also walk up
			// from the old parent, so kind 4096 queues both grandparents. Every step requires a
			// non-null parent, or a NullPointerException results.
			Set<IMFElementDelta> mfFooElementDeltaAdded = (Set<IMFElementDelta>)event.getDeltas(nodeType, 1);
			for (IMFElementDelta elementDelta: mfFooElementDeltaAdded) {
				eventHandler.prepareToRefresh(elementDelta.getElement().getParentElement().getParentElement());
			}
			Set<IMFElementDelta> mfFooElementDeltaRemoved = (Set<IMFElementDelta>)event.getDeltas(nodeType, 16);
			for (IMFElementDelta elementDelta: mfFooElementDeltaRemoved) {
				eventHandler.prepareToRefresh(elementDelta.getOldParentElement().getParentElement());
			}
			Set<IMFElementDelta> mfFooElementDeltaChanged = (Set<IMFElementDelta>)event.getDeltas(nodeType, 4096);
			for (IMFElementDelta elementDelta: mfFooElementDeltaChanged) {
				eventHandler.prepareToRefresh(elementDelta.getElement().getParentElement().getParentElement());
				eventHandler.prepareToRefresh(elementDelta.getOldParentElement().getParentElement());
			}
		}
		
		// Refresh activities associated to a parameter when the name of the latter is changed
		Set<IMFElementDelta> mfParameterDeltaChanged = (Set<IMFElementDelta>)event.getDeltas(IParameter.class, 256);
		for (IMFElementDelta elementDelta: mfParameterDeltaChanged) {
			// A rename triggers a scan over every ComplexGateway, ServiceTask and UserTask element
			// in the whole root. Each is cast to IActivityParameterHolder, and it is queued when
			// its activity parameter list contains this parameter. The cost therefore grows with
			// the number of those elements for each renamed parameter.
			if (elementDelta.isAttributeChanged("name")) {
				IParameter parameterElement = (IParameter) elementDelta.getElement();
				IMFRootElement rootElement = elementDelta.getRootElement();	
				Iterable<IMFElement> complexGateways = rootElement.getElementsByQualifiedName("ComplexGateway");
				Iterable<IMFElement> serviceTasks = rootElement.getElementsByQualifiedName("ServiceTask");
				Iterable<IMFElement> userTasks = rootElement.getElementsByQualifiedName("UserTask");
				for (IMFElement activityParameterHolder : Iterables.concat(complexGateways, serviceTasks, userTasks)) {
					// The list's contains decides membership, so it depends on how the parameter
					// type defines equality.
					boolean contains = ((IActivityParameterHolder) activityParameterHolder).getActivityParameterList().contains(parameterElement);
					if (contains) {
						eventHandler.prepareToRefresh(activityParameterHolder);						
					}
				}
			}
		}
		
		// Refresh all lane elements belonging to a pool when the lane order of the latter is changed
		Set<IMFElementDelta> mfPoolDeltaChanged = (Set<IMFElementDelta>) event.getDeltas(IPool.class, 256);
		for (IMFElementDelta elementDelta : mfPoolDeltaChanged) {
			if (elementDelta.isAttributeChanged("laneOrder")) {
				IPool pool = (IPool) elementDelta.getElement();
				// This uses getLaneList, whereas the lane-membership passes above use
				// getGraphLaneList.
				for (IMFElement lane : pool.getLaneList()) {
					eventHandler.prepareToRefresh(lane);
				}
			}
		}
		
		// Refresh elements when color changed
		for(IMFElementDelta delta : (Set<IMFElementDelta>) event.getDeltasByAttributeName(AbstractBPMClipboardHandler.COLOR_PROPERTY.getAttributeName())) {
			// Deltas are chosen only by the color attribute's name, so every element type and
			// every delta kind carrying that attribute is covered.
			IMFElement element = delta.getElement();
			eventHandler.prepareToRefresh(element);
			// reset cached custom colors
			TaskColorsManager.getDefault().resetCustomColors(element);
		}
	}

	/**
	 * The element type that this editor treats as a graphical comment.
	 */
	protected Class<? extends IMFElement> getGraphCommentPublicType() {
		return IAnalystNote.class;
	}
	
	/**
	 * Builds a pair for BPM elements. The first slot holds the element found by evaluating the
	 * comment provider's XPath, built for the model's root, relative to the model. The second slot
	 * holds the nodes container resolved from the model's parent. Any other model gets a pair of
	 * two nulls.
	 */
	protected Pair<IMFElement, IMFElement> getCommentModels(IMFElement model) {
		Pair<IMFElement, IMFElement> commentModels = new Pair<IMFElement, IMFElement>(null, null);
		if (model instanceof IBPMElement) {
			commentModels.first = model.selectSingleElement(BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(model.getRootElement()));
			commentModels.second = BPMHelper.getBPMNodesContainer(model.getParentElement());
		}
		return commentModels;
	}
	
	/**
	 * This strategy never asks for the title to be refreshed, whatever the element or event.
	 */
	public boolean refreshTitle(IMFElement elem, MFElementChangedEvent event) {
		return false;
	}
	
	/**
	 * The returned set comes entirely from the superclass implementation, called with the same two
	 * arguments.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getExplorerViewsToRefresh(IMFElement graphEditorElement, MFElementChangedEvent event) {
		Set<IMFElementDelta> mfDeltaSet = new HashSet<IMFElementDelta>();
		
		mfDeltaSet.addAll(event.getDeltas(IBPMProject.class));
		mfDeltaSet.addAll(event.getDeltas(IPool.class));
		mfDeltaSet.addAll(event.getDeltas(ILane.class));		
		
		return super.getExplorerViewsToRefresh(graphEditorElement, event);
	}
	
	/**
	 * Returns true as soon as the event carries a delta of any kind for a project, pool or lane.
	 * An event that touches only, say, a task returns false.
	 */
	public boolean refreshBookmarkRootFigure(IMFElement elem,
			MFElementChangedEvent event) {
		// Don't refresh the root figure in all cases
		if(event.getDeltas(IBPMProject.class).isEmpty() && event.getDeltas(IPool.class).isEmpty() && event.getDeltas(ILane.class).isEmpty()){
			return false;
		}
		return true;
	}
	
	public boolean refreshCustomLayers(List<AbstractMFCustomBookmarkLayer> customLayers, IMFElement elem, MFElementChangedEvent event) {
		// Only the event is consulted. Custom layers are refreshed exactly when the event holds at
		// least one trigger delta, and the layer list and element arguments play no part.
		return !event.getDeltas(ITrigger.class).isEmpty();
	}
	
}
