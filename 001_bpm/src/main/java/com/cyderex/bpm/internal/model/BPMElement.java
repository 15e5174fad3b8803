/*
 * Common base for BPM model elements: it wraps a dom4j element and answers navigation queries with
 * XPath paths relative to that element. When the class is initialized it builds one table mapping
 * public model interfaces to clipboard handlers. It gives that same table to every handler and to
 * the default handler, then registers it with MFRegistry under "bpm". getClipboardHandler looks up
 * the handler by the public type a subclass reports, so each subclass's getPublicType decides its
 * clipboard handling. All instances share one post-update strategy and one XPath cache.
 */
package com.cyderex.bpm.internal.model;

import com.google.common.collect.Maps;
import com.cyderex.bpm.core.operations.ActivityClipboardHandler;
import com.cyderex.bpm.core.operations.ActivityParameterClipboardHandler;
import com.cyderex.bpm.core.operations.AnalystNotesClipboardHandler;
import com.cyderex.bpm.core.operations.BPMElementPostUpdateStrategy;
import com.cyderex.bpm.core.operations.BPMProjectClipboardHandler;
import com.cyderex.bpm.core.operations.CatchingCompensationClipboardHandler;
import com.cyderex.bpm.core.operations.DefaultBPMElementClipboardHandler;
import com.cyderex.bpm.core.operations.DescriptionClipboardHandler;
import com.cyderex.bpm.core.operations.EndSignalClipboardHandler;
import com.cyderex.bpm.core.operations.ExecutableElementClipboardHandler;
import com.cyderex.bpm.core.operations.ExpressionClipboardHandler;
import com.cyderex.bpm.core.operations.FlowConnectorClipboardHandler;
import com.cyderex.bpm.core.operations.GroupClipboardHandler;
import com.cyderex.bpm.core.operations.InputCouplingClipboardHandler;
import com.cyderex.bpm.core.operations.IntermediateCatchingConditionalClipboardHandler;
import com.cyderex.bpm.core.operations.IntermediateThrowingLinkClipboardHandler;
import com.cyderex.bpm.core.operations.LaneClipboardHandler;
import com.cyderex.bpm.core.operations.LocalizedCommentClipboardHandler;
import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.core.operations.OutputCouplingClipboardHandler;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.core.operations.ParametersClipboardHandler;
import com.cyderex.bpm.core.operations.PoolClipboardHandler;
import com.cyderex.bpm.core.operations.ProjectDocumentationClipboardHandler;
import com.cyderex.bpm.core.operations.PropertyClipboardHandler;
import com.cyderex.bpm.core.operations.ScenarioClipboardHandler;
import com.cyderex.bpm.core.operations.StartConditionalClipboardHandler;
import com.cyderex.bpm.core.operations.StartTimerClipboardHandler;
import com.cyderex.bpm.core.operations.TargettableMessageClipboardHandler;
import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.bpm.core.operations.TextAnnotationClipboardHandler;
import com.cyderex.bpm.core.operations.TriggerClipboardHandler;
import com.cyderex.bpm.model.IActivityParameter;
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
import com.cyderex.bpm.model.IExpression;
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
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProjectDocumentation;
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
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;

import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.XPath;

/**
 * Base class for all BPM model elements
 * that implement {@link IBPMElement}.
 */
abstract class BPMElement extends MFElement implements IBPMElement {

	/**
	 * One post-update strategy for every BPM element; getPostUpdateStrategy is final, so
	 * subclasses cannot swap it.
	 */
	private static final IMFPostUpdateStrategy<?> POST_UPDATE_STRATEGY = new BPMElementPostUpdateStrategy<>();
	/**
	 * Static, so one map of path strings to dom4j XPath objects is shared by all instances of
	 * every subclass through getXPathCache.
	 */
	private static final Map<String, XPath> XPATH_CACHE = Maps.newHashMap();
	/**
	 * Keyed by the exact public interface; lookups use Map.get, so an interface with no entry of
	 * its own gets the default handler, never the handler registered for a related interface.
	 */
	private static final Map<Class<? extends IMFElement>, IMFClipboardHandler> CLIPBOARD_HANDLERS = Maps.newHashMap();
	/**
	 * Field initializers run before the static block, so this handler receives the map while it is
	 * still empty; the entries are put into that same map object afterwards.
	 */
	private static final IMFClipboardHandler DEFAULT_CLIPBOARD_HANDLER = new DefaultBPMElementClipboardHandler(CLIPBOARD_HANDLERS);

	static {
		// Every handler gets the shared table plus the interface it is registered under; in each
		// entry below, the type passed to the constructor matches the key.
		CLIPBOARD_HANDLERS.put(IBPMProject.class, new BPMProjectClipboardHandler(CLIPBOARD_HANDLERS, IBPMProject.class));
		CLIPBOARD_HANDLERS.put(IPool.class, new PoolClipboardHandler(CLIPBOARD_HANDLERS, IPool.class));
		CLIPBOARD_HANDLERS.put(IParameters.class, new ParametersClipboardHandler(CLIPBOARD_HANDLERS, IParameters.class));
		CLIPBOARD_HANDLERS.put(IMeasurement.class, new MeasurementClipboardHandler(CLIPBOARD_HANDLERS, IMeasurement.class));
		CLIPBOARD_HANDLERS.put(ILane.class, new LaneClipboardHandler(CLIPBOARD_HANDLERS, ILane.class));
		// The three task interfaces share one handler class, but each gets its own instance bound
		// to its own type.
		CLIPBOARD_HANDLERS.put(IServiceTask.class, new TaskClipboardHandler(CLIPBOARD_HANDLERS, IServiceTask.class));
		CLIPBOARD_HANDLERS.put(IUserTask.class, new TaskClipboardHandler(CLIPBOARD_HANDLERS, IUserTask.class));
		CLIPBOARD_HANDLERS.put(IManualTask.class, new TaskClipboardHandler(CLIPBOARD_HANDLERS, IManualTask.class));
		CLIPBOARD_HANDLERS.put(IActivityParameter.class, new ActivityParameterClipboardHandler(CLIPBOARD_HANDLERS, IActivityParameter.class));
		// ActivityClipboardHandler is the most common handler in this table; it serves the
		// subprocess and many start, intermediate and end event interfaces.
		CLIPBOARD_HANDLERS.put(ISubprocess.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, ISubprocess.class));
		// All five gateway interfaces use ExecutableElementClipboardHandler, and
		// IIntermediateEvent below uses it too.
		CLIPBOARD_HANDLERS.put(IExclusiveGateway.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IExclusiveGateway.class));
		CLIPBOARD_HANDLERS.put(IInclusiveGateway.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IInclusiveGateway.class));
		CLIPBOARD_HANDLERS.put(IExclusiveEventGateway.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IExclusiveEventGateway.class));
		CLIPBOARD_HANDLERS.put(IParallelGateway.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IParallelGateway.class));
		CLIPBOARD_HANDLERS.put(IComplexGateway.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IComplexGateway.class));
		CLIPBOARD_HANDLERS.put(IStartEvent.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IStartEvent.class));
		CLIPBOARD_HANDLERS.put(IStartSignal.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IStartSignal.class));
		CLIPBOARD_HANDLERS.put(IStartMessage.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IStartMessage.class));
		// StartTimerClipboardHandler also serves IIntermediateCatchingTimer further down, with a
		// separate instance.
		CLIPBOARD_HANDLERS.put(IStartTimer.class, new StartTimerClipboardHandler(CLIPBOARD_HANDLERS, IStartTimer.class));
		CLIPBOARD_HANDLERS.put(IStartMultiple.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IStartMultiple.class));
		CLIPBOARD_HANDLERS.put(ITrigger.class, new TriggerClipboardHandler(CLIPBOARD_HANDLERS, ITrigger.class));
		CLIPBOARD_HANDLERS.put(IStartConditional.class, new StartConditionalClipboardHandler(CLIPBOARD_HANDLERS, IStartConditional.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingSignal.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingSignal.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingError.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingError.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingMessage.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingMessage.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingTimer.class, new StartTimerClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingTimer.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingConditional.class, new IntermediateCatchingConditionalClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingConditional.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingCancel.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingCancel.class));
		// Catching compensation has its own handler, while throwing compensation and end
		// compensation use the generic activity handler.
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingCompensation.class, new CatchingCompensationClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingCompensation.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingLink.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingLink.class));
		CLIPBOARD_HANDLERS.put(IIntermediateCatchingMultiple.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateCatchingMultiple.class));
		CLIPBOARD_HANDLERS.put(IIntermediateEvent.class, new ExecutableElementClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateEvent.class));
		// Throwing signal events reuse the end-signal handler class, and throwing messages share
		// TargettableMessageClipboardHandler with IEndMessage.
		CLIPBOARD_HANDLERS.put(IIntermediateThrowingSignal.class, new EndSignalClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateThrowingSignal.class));
		CLIPBOARD_HANDLERS.put(IIntermediateThrowingMessage.class, new TargettableMessageClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateThrowingMessage.class));
		CLIPBOARD_HANDLERS.put(IIntermediateThrowingCompensation.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateThrowingCompensation.class));
		CLIPBOARD_HANDLERS.put(IIntermediateThrowingLink.class, new IntermediateThrowingLinkClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateThrowingLink.class));
		CLIPBOARD_HANDLERS.put(IIntermediateThrowingMultiple.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IIntermediateThrowingMultiple.class));
		CLIPBOARD_HANDLERS.put(IEndSignal.class, new EndSignalClipboardHandler(CLIPBOARD_HANDLERS, IEndSignal.class));
		CLIPBOARD_HANDLERS.put(IEndEvent.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndEvent.class));
		CLIPBOARD_HANDLERS.put(IEndError.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndError.class));
		CLIPBOARD_HANDLERS.put(IEndMessage.class, new TargettableMessageClipboardHandler(CLIPBOARD_HANDLERS, IEndMessage.class));
		CLIPBOARD_HANDLERS.put(IEndCancel.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndCancel.class));
		CLIPBOARD_HANDLERS.put(IEndCompensation.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndCompensation.class));
		CLIPBOARD_HANDLERS.put(IEndMultiple.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndMultiple.class));
		CLIPBOARD_HANDLERS.put(IEndTerminate.class, new ActivityClipboardHandler(CLIPBOARD_HANDLERS, IEndTerminate.class));
		CLIPBOARD_HANDLERS.put(IFlowConnector.class, new FlowConnectorClipboardHandler(CLIPBOARD_HANDLERS, IFlowConnector.class));
		CLIPBOARD_HANDLERS.put(IProperty.class, new PropertyClipboardHandler(CLIPBOARD_HANDLERS, IProperty.class));
		CLIPBOARD_HANDLERS.put(IInputCoupling.class, new InputCouplingClipboardHandler(CLIPBOARD_HANDLERS, IInputCoupling.class));
		CLIPBOARD_HANDLERS.put(IOutputCoupling.class, new OutputCouplingClipboardHandler(CLIPBOARD_HANDLERS, IOutputCoupling.class));
		CLIPBOARD_HANDLERS.put(IParameter.class, new ParameterClipboardHandler(CLIPBOARD_HANDLERS, IParameter.class));
		CLIPBOARD_HANDLERS.put(IAnalystNotes.class, new AnalystNotesClipboardHandler(CLIPBOARD_HANDLERS, IAnalystNotes.class));
		CLIPBOARD_HANDLERS.put(IProjectDocumentation.class, new ProjectDocumentationClipboardHandler(CLIPBOARD_HANDLERS, IProjectDocumentation.class));
		// Analyst notes and documentation share the localized-comment handler class; for example,
		// AnalystNote reports IAnalystNote, so its getClipboardHandler() returns this entry.
		CLIPBOARD_HANDLERS.put(IAnalystNote.class, new LocalizedCommentClipboardHandler(CLIPBOARD_HANDLERS, IAnalystNote.class));
		CLIPBOARD_HANDLERS.put(IDocumentation.class, new LocalizedCommentClipboardHandler(CLIPBOARD_HANDLERS, IDocumentation.class));
		CLIPBOARD_HANDLERS.put(IDescription.class, new DescriptionClipboardHandler(CLIPBOARD_HANDLERS, IDescription.class));
		CLIPBOARD_HANDLERS.put(IExpression.class, new ExpressionClipboardHandler(CLIPBOARD_HANDLERS, IExpression.class));
		CLIPBOARD_HANDLERS.put(ITextAnnotation.class, new TextAnnotationClipboardHandler(CLIPBOARD_HANDLERS, ITextAnnotation.class));
		CLIPBOARD_HANDLERS.put(IGroup.class, new GroupClipboardHandler(CLIPBOARD_HANDLERS, IGroup.class));
		CLIPBOARD_HANDLERS.put(IScenario.class, new ScenarioClipboardHandler(CLIPBOARD_HANDLERS, IScenario.class));
		// Registration comes last, once every entry is in place; as a static block it runs once,
		// when BPMElement is initialized, which happens before any subclass is initialized.
		MFRegistry.registerClipboardHandlers("bpm", CLIPBOARD_HANDLERS);
	}

	public BPMElement(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final IMFPostUpdateStrategy<?> getPostUpdateStrategy() {
		return POST_UPDATE_STRATEGY;
	}

	/**
	 * Subclasses call this to build their QNAME constants; for example, ActivityParameter passes
	 * "ActivityParameter", and "bpm" is always added as the second argument.
	 */
	protected static final QName getQName(String s) {
		return MFElementHelper.getQName(s, "bpm");
	}

	/**
	 * Returns the static map, so every instance reads and fills the same entries.
	 */
	protected final Map<String, XPath> getXPathCache() {
		return XPATH_CACHE;
	}

	/**
	 * Final entry point that resolves the handler from the subclass's public type; for example,
	 * ActivityParameter yields IActivityParameter.class, which maps to
	 * ActivityParameterClipboardHandler.
	 */
	public final IMFClipboardHandler getClipboardHandler() {
		return getClipboardHandler(getPublicType());
	}

	/**
	 * Not final, so subclasses may override it; a type missing from the table falls back to
	 * DEFAULT_CLIPBOARD_HANDLER, and so does null, because no null key is ever put.
	 */
	public IMFClipboardHandler getClipboardHandler(Class<? extends IMFElement> publicType) {
		IMFClipboardHandler handler = CLIPBOARD_HANDLERS.get(publicType);
		if (handler != null) {
			return handler;
		}
		return DEFAULT_CLIPBOARD_HANDLER;
	}

	public final IBPMProject getBPMProject() {
		// The path is absolute, so it is evaluated from the document root whatever this element
		// is, and every element of one document resolves to the same root element.
		return (IBPMProject) selectSingleElement("/BPMProject", null);
	}

	public final IDescription getDescription() {
		// As with the next two accessors, the relative path matches direct children only, so a
		// Description nested deeper is not found.
		return (IDescription) selectSingleElement("Description", null);
	}

	public final IAnalystNotes getAnalystNotes() {
		return (IAnalystNotes) selectSingleElement("AnalystNotes", null);
	}

	public final IProjectDocumentation getProjectDocumentation() {
		return (IProjectDocumentation) selectSingleElement("ProjectDocumentation", null);
	}

	public final IPool getPool() {
		// A project sits above its pools, so it takes its first Pool child (XPath positions start
		// at 1). Any other element looks upward and matches itself if it is a Pool.
		if (this instanceof IBPMProject) {
			return (IPool) selectSingleElement("Pool[1]", null);
		}
		return (IPool) selectSingleElement("ancestor-or-self::Pool", null);
	}

	public final ILane getLane() {
        // Like the non-project branch of getPool, the axis includes self, so a Lane returns
        // itself; unlike getPool, the project gets no special case.
        return (ILane) selectSingleElement("ancestor-or-self::Lane", null);
    }

	@Override
	public List<IProperty> getPropertyList() {
		return selectElements("Property", null);
	}
}
