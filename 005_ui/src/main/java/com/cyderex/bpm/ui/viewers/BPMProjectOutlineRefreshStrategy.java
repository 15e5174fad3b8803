/*
 * Decides which outline items are handed to the refresh handler after a model change event in a
 * BPM project. Each of fifty element types is first passed with the flag value 256 to
 * prepareToRefreshAll, then passed again to prepareToRefreshAllParentsDueStructureChanges. Next,
 * for the element types tied to clipboard handling, it walks three delta kinds and prepares
 * grandparents found through the current parent, the old parent, or both. Finally, any lane change
 * at all also prepares the event's root elements.
 */
package com.cyderex.bpm.ui.viewers;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IComplexGateway;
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
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.IServiceTask;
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
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFElementDelta;
import com.cyderex.commons.mf.MFElementChangedEvent;
import com.cyderex.commons.mf.ui.editors.AbstractOutlineRefreshStrategy;
import com.cyderex.commons.mf.ui.editors.MFRefreshHandler;

import org.eclipse.gef.EditPart;

/**
 * Only refreshOutline is overridden; the class adds no state of its own.
 */
public class BPMProjectOutlineRefreshStrategy extends AbstractOutlineRefreshStrategy {
	/**
	 * Every step reads the same event and only calls prepare methods on the handler; nothing is
	 * returned, and an element type missing from the lists below gets no per-type handling here.
	 */
	@Override
	protected void refreshOutline(MFElementChangedEvent event, MFRefreshHandler<Object, EditPart> handler) {
		// Each of the fifty types is passed with the same flag value 256; the list mixes general
		// event types such as IEndEvent with specific ones such as IEndSignal, each on its own
		// line.
		handler.prepareToRefreshAll(IPool.class, 256, event);
		handler.prepareToRefreshAll(ILane.class, 256, event);
		handler.prepareToRefreshAll(IGroup.class, 256, event);
		handler.prepareToRefreshAll(IServiceTask.class, 256, event);
		handler.prepareToRefreshAll(IUserTask.class, 256, event);
		handler.prepareToRefreshAll(IManualTask.class, 256, event);
		handler.prepareToRefreshAll(ISubprocess.class, 256, event);
		handler.prepareToRefreshAll(IEndSignal.class, 256, event);
		handler.prepareToRefreshAll(IEndError.class, 256, event);
		handler.prepareToRefreshAll(IEndMessage.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingSignal.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingError.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingMessage.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingTimer.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingConditional.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateThrowingSignal.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateThrowingMessage.class, 256, event);
		handler.prepareToRefreshAll(IEndEvent.class, 256, event);
		handler.prepareToRefreshAll(IExclusiveGateway.class, 256, event);
		handler.prepareToRefreshAll(IInclusiveGateway.class, 256, event);
		handler.prepareToRefreshAll(IParallelGateway.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateEvent.class, 256, event);
		handler.prepareToRefreshAll(IStartEvent.class, 256, event);
		handler.prepareToRefreshAll(IStartSignal.class, 256, event);
		handler.prepareToRefreshAll(IStartMessage.class, 256, event);
		handler.prepareToRefreshAll(IStartTimer.class, 256, event);
		handler.prepareToRefreshAll(IStartConditional.class, 256, event);
		handler.prepareToRefreshAll(IStartMultiple.class, 256, event);
		handler.prepareToRefreshAll(IComplexGateway.class, 256, event);
		handler.prepareToRefreshAll(IExclusiveEventGateway.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingCancel.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingCompensation.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingLink.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateCatchingMultiple.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateThrowingCompensation.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateThrowingLink.class, 256, event);
		handler.prepareToRefreshAll(IIntermediateThrowingMultiple.class, 256, event);
		handler.prepareToRefreshAll(IEndCancel.class, 256, event);
		handler.prepareToRefreshAll(IEndCompensation.class, 256, event);
		handler.prepareToRefreshAll(IEndMultiple.class, 256, event);
		handler.prepareToRefreshAll(IEndTerminate.class, 256, event);
		handler.prepareToRefreshAll(IFlowConnector.class, 256, event);
		handler.prepareToRefreshAll(IProperty.class, 256, event);
		handler.prepareToRefreshAll(IParameter.class, 256, event);
		handler.prepareToRefreshAll(IInputCoupling.class, 256, event);
		handler.prepareToRefreshAll(IOutputCoupling.class, 256, event);
		handler.prepareToRefreshAll(ITextAnnotation.class, 256, event);
		handler.prepareToRefreshAll(ITrigger.class, 256, event);
		handler.prepareToRefreshAll(IMeasurement.class, 256, event);
		// IScenario closes both lists; since 256 is written out on every line of this block,
		// changing it means editing all fifty calls.
		handler.prepareToRefreshAll(IScenario.class, 256, event);
		
		// This block names exactly the same fifty types in the same order as the block above, so
		// adding or removing a type in one list without the other makes the two kinds of refresh
		// cover different element types.
		handler.prepareToRefreshAllParentsDueStructureChanges(IPool.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(ILane.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IGroup.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IServiceTask.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IUserTask.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IManualTask.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(ISubprocess.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndSignal.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndError.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndMessage.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingSignal.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingError.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingMessage.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingTimer.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingConditional.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingSignal.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingMessage.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndEvent.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IExclusiveGateway.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IInclusiveGateway.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IParallelGateway.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateEvent.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartEvent.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartSignal.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartMessage.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartTimer.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartConditional.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IStartMultiple.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IComplexGateway.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IExclusiveEventGateway.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingCancel.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingCompensation.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingLink.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateCatchingMultiple.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingCompensation.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingLink.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IIntermediateThrowingMultiple.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndCancel.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndCompensation.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndMultiple.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IEndTerminate.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IFlowConnector.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IProperty.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IParameter.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IInputCoupling.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IOutputCoupling.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(ITextAnnotation.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(ITrigger.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IMeasurement.class, event);
		handler.prepareToRefreshAllParentsDueStructureChanges(IScenario.class, event);
		
		// Only element types listed by the clipboard handler's associated event types take part in
		// this loop, and each is queried for three delta kinds: 1, 16 and 4096.
		for (Class<? extends IMFElement> clazz : AbstractBPMClipboardHandler.getAssociatedEventTypes()) {
			// For kind 1 the grandparent is reached from the element's current parent: an element
			// E inside P inside G prepares G, so E's parent must be non-null for the chain to
			// reach G.
			for (IMFElementDelta delta : event.getDeltas(clazz,
					1)) {
				handler.prepareToRefresh(delta.getElement().getParentElement()
						.getParentElement());
			}
			// For kind 16 only the old parent is used: if E was recorded with old parent P0 inside
			// G0, G0 is prepared and the current parent is not looked at.
			for (IMFElementDelta delta : event.getDeltas(clazz,
					16)) {
				handler.prepareToRefresh(delta.getOldParentElement()
						.getParentElement());
			}
			// Kind 4096 prepares both ancestors: with E now in P inside G and old parent P0 inside
			// G0, both G and G0 are prepared, so when G and G0 differ each side of the change is
			// covered.
			for (IMFElementDelta delta : event.getDeltas(clazz,
					4096)) {
				handler.prepareToRefresh(delta.getElement().getParentElement()
						.getParentElement());
				// Both calls run for every delta of this kind, even when they resolve to the same
				// element.
				handler.prepareToRefresh(delta.getOldParentElement()
						.getParentElement());
			}
		}
		// hasDeltas is asked without a kind, so any lane delta in the event adds the root elements
		// as well, on top of the per-type lane handling in both blocks above.
		if (event.hasDeltas(ILane.class)) {
			handler.prepareToRefresh(event.getRootElements());
		}
	}
}
