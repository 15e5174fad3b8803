/*
 * Converts a BPMN 2.0 XML file into in-memory BPM projects, one for each pool data entry of the
 * parsed source, and saves each project to a workspace file. execute calls doExecute, which parses
 * the file with Maker and builds an instance that indexes diagram shape bounds and signals once.
 * make then builds, in order, pools, lanes, groups, flow nodes, text annotations, boundary events
 * and sequence flows, because each later step looks up earlier results by BPMN id. Shape
 * coordinates become positions relative to the enclosing lane or group. Subprocess elements are
 * linked afterwards to the separate pool built from their own content.
 */
package com.cyderex.bpm.ui.bpmn20.importt;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.bpmn20.model.LaneData;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpm.ui.bpmn20.model.PoolData;
import com.cyderex.bpm.ui.commands.AbstractAddBPMElementCommand;
import com.cyderex.bpm.ui.commands.AddComplexGatewayCommand;
import com.cyderex.bpm.ui.commands.AddEndCancelCommand;
import com.cyderex.bpm.ui.commands.AddEndCompensationCommand;
import com.cyderex.bpm.ui.commands.AddEndErrorCommand;
import com.cyderex.bpm.ui.commands.AddEndEventCommand;
import com.cyderex.bpm.ui.commands.AddEndMessageCommand;
import com.cyderex.bpm.ui.commands.AddEndMultipleCommand;
import com.cyderex.bpm.ui.commands.AddEndSignalCommand;
import com.cyderex.bpm.ui.commands.AddEndTerminateCommand;
import com.cyderex.bpm.ui.commands.AddExclusiveEventGatewayCommand;
import com.cyderex.bpm.ui.commands.AddExclusiveGatewayCommand;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.bpm.ui.commands.AddGroupCommand;
import com.cyderex.bpm.ui.commands.AddInclusiveGatewayCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCancelCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCompensationCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingConditionalCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingErrorCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingLinkCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMessageCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMultipleCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingSignalCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingTimerCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingCompensationCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingEventCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingLinkCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMessageCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMultipleCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingSignalCommand;
import com.cyderex.bpm.ui.commands.AddLaneCommand;
import com.cyderex.bpm.ui.commands.AddManualTaskCommand;
import com.cyderex.bpm.ui.commands.AddParallelGatewayCommand;
import com.cyderex.bpm.ui.commands.AddPoolCommand;
import com.cyderex.bpm.ui.commands.AddServiceTaskCommand;
import com.cyderex.bpm.ui.commands.AddStartConditionalCommand;
import com.cyderex.bpm.ui.commands.AddStartEventCommand;
import com.cyderex.bpm.ui.commands.AddStartMessageCommand;
import com.cyderex.bpm.ui.commands.AddStartMultipleCommand;
import com.cyderex.bpm.ui.commands.AddStartSignalCommand;
import com.cyderex.bpm.ui.commands.AddStartTimerCommand;
import com.cyderex.bpm.ui.commands.AddSubprocessCommand;
import com.cyderex.bpm.ui.commands.AddTextAnnotationCommand;
import com.cyderex.bpm.ui.commands.AddUserTaskCommand;
import com.cyderex.bpmn20.internal.model.BPMNDiagram;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.DiagramElement;
import com.cyderex.bpmn20.internal.model.TArtifact;
import com.cyderex.bpmn20.internal.model.TAssociation;
import com.cyderex.bpmn20.internal.model.TBaseElement;
import com.cyderex.bpmn20.internal.model.TBoundaryEvent;
import com.cyderex.bpmn20.internal.model.TCancelEventDefinition;
import com.cyderex.bpmn20.internal.model.TCatchEvent;
import com.cyderex.bpmn20.internal.model.TCompensateEventDefinition;
import com.cyderex.bpmn20.internal.model.TComplexGateway;
import com.cyderex.bpmn20.internal.model.TConditionalEventDefinition;
import com.cyderex.bpmn20.internal.model.TDocumentation;
import com.cyderex.bpmn20.internal.model.TEndEvent;
import com.cyderex.bpmn20.internal.model.TErrorEventDefinition;
import com.cyderex.bpmn20.internal.model.TEvent;
import com.cyderex.bpmn20.internal.model.TEventBasedGateway;
import com.cyderex.bpmn20.internal.model.TEventDefinition;
import com.cyderex.bpmn20.internal.model.TExclusiveGateway;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TGateway;
import com.cyderex.bpmn20.internal.model.TGroup;
import com.cyderex.bpmn20.internal.model.TInclusiveGateway;
import com.cyderex.bpmn20.internal.model.TIntermediateCatchEvent;
import com.cyderex.bpmn20.internal.model.TIntermediateThrowEvent;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TLinkEventDefinition;
import com.cyderex.bpmn20.internal.model.TManualTask;
import com.cyderex.bpmn20.internal.model.TMessageEventDefinition;
import com.cyderex.bpmn20.internal.model.TParallelGateway;
import com.cyderex.bpmn20.internal.model.TProcess;
import com.cyderex.bpmn20.internal.model.TRootElement;
import com.cyderex.bpmn20.internal.model.TSequenceFlow;
import com.cyderex.bpmn20.internal.model.TServiceTask;
import com.cyderex.bpmn20.internal.model.TSignal;
import com.cyderex.bpmn20.internal.model.TSignalEventDefinition;
import com.cyderex.bpmn20.internal.model.TStartEvent;
import com.cyderex.bpmn20.internal.model.TSubProcess;
import com.cyderex.bpmn20.internal.model.TTask;
import com.cyderex.bpmn20.internal.model.TTerminateEventDefinition;
import com.cyderex.bpmn20.internal.model.TText;
import com.cyderex.bpmn20.internal.model.TTextAnnotation;
import com.cyderex.bpmn20.internal.model.TThrowEvent;
import com.cyderex.bpmn20.internal.model.TTimerEventDefinition;
import com.cyderex.bpmn20.internal.model.TUserTask;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

/**
 * Single-use import state. The private constructor indexes the parsed source, make fills the
 * element maps, and dispose clears them, so each import needs a new instance; doExecute creates
 * one.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class BPMN20ImportCommand {

	// Classifies an event by its event definition so addFlowElement can pick the matching add
	// command; NONE and MULTIPLE have no definition class and come only from get's direct returns,
	// never from a class match.
	private enum EventDefinitionType {
		NONE(null),
		MESSAGE(TMessageEventDefinition.class),
		TIMER(TTimerEventDefinition.class),		
		CONDITIONAL(TConditionalEventDefinition.class),
		SIGNAL(TSignalEventDefinition.class),
		MULTIPLE(null),
		LINK(TLinkEventDefinition.class),
		ERROR(TErrorEventDefinition.class),
		CANCEL(TCancelEventDefinition.class),
		COMPENSATION(TCompensateEventDefinition.class),
		TERMINATE(TTerminateEventDefinition.class),
		;
		/**
		 * Class tested with isInstance in get; null for the types that cannot be recognised from a
		 * definition element.
		 */
		private final Class<? extends TEventDefinition>tEventDefinitionClass;
		 
		EventDefinitionType(@Nullable Class<? extends TEventDefinition>tEventDefinitionClass){
			this.tEventDefinitionClass = tEventDefinitionClass;
		}

		/**
		 * Reads the event's inline definitions first and its definition references second; the
		 * command is passed only to reach its signal index. Example: an end event holding one
		 * terminate definition is checked against MESSAGE through TERMINATE in declaration order
		 * and returns TERMINATE, while an event with no definitions and no matching reference
		 * returns NONE.
		 */
		final static EventDefinitionType get(TEvent tEvent,BPMN20ImportCommand cmd) {
			// we want parallel multiple to be called multiple
			if(tEvent instanceof TIntermediateCatchEvent && ((TIntermediateCatchEvent)tEvent).isParallelMultiple())return MULTIPLE;
			
			final List<JAXBElement<? extends TEventDefinition>> eventDefinition;
			final List<QName> eventDefinitionRef;
			// Catch and throw events keep same-shaped lists, so both are read into the two locals
			// before one shared scan; any other event throws, and the per-element callers log it.
			if (tEvent instanceof TCatchEvent) {
				eventDefinition = ((TCatchEvent) tEvent).getEventDefinition();
				eventDefinitionRef = ((TCatchEvent) tEvent).getEventDefinitionRef();
			} else if (tEvent instanceof TThrowEvent) {
				eventDefinition = ((TThrowEvent) tEvent).getEventDefinition();
				eventDefinitionRef = ((TThrowEvent) tEvent).getEventDefinitionRef();
			} else {
				throw new RuntimeException("Unexpected event " + tEvent);
			}
			// The first definition matching any type wins, so an event with several inline
			// definitions is not reported as MULTIPLE here; only a parallel multiple intermediate
			// catch event is.
			for (final JAXBElement<? extends TEventDefinition> def : eventDefinition) {
				final TEventDefinition eDef = def.getValue();
				for (final EventDefinitionType type:EventDefinitionType.values()) {
					if(type.tEventDefinitionClass != null && type.tEventDefinitionClass.isInstance(eDef))return type;
				}
			}
			// Reached only when no inline definition matched: a reference whose local part is the
			// id of a signal root element yields LINK.
			for (final QName defRef : eventDefinitionRef) {
				if (cmd.signalsByBPMN20Id.get(defRef.getLocalPart())!=null) return LINK;
			}
			return NONE;
		}
	};

	// Attribute holding the BPMN id an element came from; fillContainer and addAnalystNote read it
	// back to find container and shape bounds.
	final static String BPMN20ID="_bpmn20id";
	// Filled by registerNewElement and read when boundary events, sequence flows and associated
	// annotations resolve their targets; it spans all pools of one import, so each id may be
	// registered only once per file.
	private final Map<String, IMFElement> elementByBPMN20Id = Maps.newHashMap();
	// Kept so that a repeated uuid fails registration; text annotations, groups and scenarios
	// never enter it.
	private final Map<String, IMFElement> elementByUUID = Maps.newHashMap();
	// Gathered while gateways are created and read in addFlowConnector, so nodes must exist before
	// connectors are built.
	private final Collection<TSequenceFlow> defaultSequenceFlows = Sets.newHashSet();
	// Keyed by the id of the BPMN element each shape draws; built in the constructor and read-only
	// afterwards.
	private final Map<String,Bounds> boundsByBPMN20Id;
	// Read by EventDefinitionType.get to classify events that only reference a definition.
	private final Map<String,TSignal> signalsByBPMN20Id;
	private final Maker srcMaker;
	
	// Indexes the first diagram's shape bounds and the signal root elements into maps that later
	// steps only read.
	private BPMN20ImportCommand(Maker srcMaker) {
		this.srcMaker = Preconditions.checkNotNull(srcMaker);
		
		final Map<String,Bounds> boundsByBPMN20IdMap = Maps.newHashMap();
		// A file without any BPMN diagram makes iterator().next() throw NoSuchElementException.
		final BPMNDiagram diagram = srcMaker.getTDefinitions().getBPMNDiagram().iterator().next();
		for (JAXBElement<? extends DiagramElement> jdElement:diagram.getBPMNPlane().getDiagramElement()) {
			final DiagramElement dElement = jdElement.getValue();
			// Only BPMN shapes are indexed; other diagram elements are skipped.
			if (!(dElement instanceof BPMNShape)) continue;

			final String bpmnElementIdRef = ((BPMNShape)dElement).getBpmnElement().getLocalPart();
			final Bounds bounds = ((BPMNShape)dElement).getBounds();
			// A shape without bounds leaves no entry, and setLocation then writes no position for
			// that element.
			if (bounds==null) continue;
				
			// Two shapes for one BPMN element, or two signals with one id below, fail construction
			// with IllegalStateException instead of one replacing the other.
			Preconditions.checkState(!boundsByBPMN20IdMap.containsKey(bpmnElementIdRef));
			boundsByBPMN20IdMap.put(bpmnElementIdRef, bounds);
		}
		boundsByBPMN20Id = Collections.unmodifiableMap(boundsByBPMN20IdMap);
		
		final Map<String,TSignal> signalsByBPMN20IdMap = Maps.newHashMap();
		for (JAXBElement<? extends TRootElement> jElement:srcMaker.getTDefinitions().getRootElement()) {
			final TRootElement trElement = jElement.getValue();
			if (trElement instanceof TSignal) {
				final TSignal tSignal = (TSignal)trElement;
				final String signalId = tSignal.getId();
				Preconditions.checkState(!signalsByBPMN20IdMap.containsKey(signalId));
				signalsByBPMN20IdMap.put(signalId,tSignal);
			}
		}
		signalsByBPMN20Id = Collections.unmodifiableMap(signalsByBPMN20IdMap);
	}
	
	// Drops the element references collected during make; the bounds and signal maps stay as
	// built.
	private void dispose() {
		elementByBPMN20Id.clear();
		elementByUUID.clear();
	}
	
	// Stamps the element with its name and BPMN id and indexes it by both. A repeated BPMN id or
	// uuid throws IllegalStateException; inside a per-element try block the element is logged and
	// skipped, otherwise the import stops.
	private void registerNewElement(final IMFElement element, final String bpmn20id, final String name) {		
		((MFElement)element).setAttribute("name", name);
		((MFElement)element).setAttribute("_bpmn20id", bpmn20id);
		Preconditions.checkState(!elementByBPMN20Id.containsKey(bpmn20id));
		elementByBPMN20Id.put(bpmn20id, element);
		
		if (element instanceof ITextAnnotation || element instanceof IGroup || element instanceof IScenario)return;
		
		final String uuid = element.valueOf("@uuid");
		// A missing uuid is only a warning; the element stays findable by BPMN id.
		if (Strings.isNullOrEmpty(uuid)) {
			Logs.logWarning("Missing uuid:\n" + element);
		} else {
			Preconditions.checkState(!elementByUUID.containsKey(uuid));
			elementByUUID.put(uuid, element);
		}
	}
	
	// Logs an error and returns null for an id that was never registered, so callers need only a
	// null check.
	private IMFElement getElementByBPMN20Id(final String bpmn20id) {
		final IMFElement element = elementByBPMN20Id.get(bpmn20id);
		if (element == null) {
			Logs.logError("Missing element with bpmn id " + bpmn20id);
		}
		return element;
	}
	

	@SuppressWarnings("unused")
	private IMFElement getElementByUUID(final String uuid) {
		return elementByUUID.get(uuid);
	}

	// Imports sourceFile and saves each project next to targetFile. The first project goes to
	// targetFile, which must not exist yet. Each later project gets the first free name formed by
	// appending a counter to the base name. Example: for model.bpm, the second project becomes
	// model1.bpm and the third, with model1.bpm now taken, model2.bpm.
	public static boolean execute(final File sourceFile,
			final IFile targetFile) {
		try {
			final Collection<IBPMProject>bpmProjects = Lists.newArrayList();
			doExecute(sourceFile, bpmProjects);
			
			// Precondition: targetFile's parent is a folder; any other parent makes this cast
			// throw, and the catch block reports it.
			final IFolder parentFolder = (IFolder) targetFile.getParent();
			final String targetFileName = targetFile.getName();
			final String baseFileName = Files.getNameWithoutExtension(targetFileName);
			final String extFileName = Files.getFileExtension(targetFileName);

			boolean first = true;
			for (IBPMProject bpmProject:bpmProjects) {
				IFile file = targetFile;
				if(!first){
					// The counter restarts at 1 for each project and rises past every name that
					// earlier iterations took.
					int cnt = 1;
					while (file.exists()) {
						final String newFileName = baseFileName + cnt + '.' + extFileName;
						file = parentFolder.getFile(newFileName);
						Preconditions.checkState((++cnt) < Integer.MAX_VALUE);
					}
				}
				first = false;
				Preconditions.checkState(!file.exists());				
				// Creating the file makes it exist, so the next project's counter loop moves past
				// this name.
				file.create(new ByteArrayInputStream(new byte[0]), true, null);
				MFUIPlugin.saveProject(bpmProject, file, null);				
			}
			return true;
		} catch (final Exception exc) {
			Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
			// The exception is logged against the UI bundle and rethrown by Throwables.propagate,
			// wrapped in a RuntimeException when checked, so callers see the failure as an
			// exception.
			Throwables.propagate(exc);
			return false;
		}
	}

	// Parses sourceFile and appends one in-memory project per pool data entry to bpmProjects;
	// saving is left to the caller, and parse failures propagate through the declared exceptions.
	public static void doExecute(final File sourceFile,Collection<IBPMProject>bpmProjects) throws FileNotFoundException,
			JAXBException {
		BPMN20ImportCommand cmd = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sourceFile);
			final Maker maker = Maker.get(inputStream);
			cmd = new BPMN20ImportCommand(maker);
			cmd.make(bpmProjects);
		} finally {
			// Runs whether make finishes or throws; cmd stays null when parsing failed, leaving
			// nothing to dispose.
			Closeables.closeQuietly(inputStream);
			if (cmd != null) {
				cmd.dispose();
			}
		}
	}

	// Builds every pool first and only then links subprocesses, because the pool holding a
	// subprocess's content may come later in the list than the pool that contains the subprocess.
	private void make(Collection<IBPMProject>bpmProjects) {
		final Map<ISubprocess, TSubProcess> subProcesses = Maps.newHashMap();
		final Map<TSubProcess, IPool> extPoolBySubProcess = Maps.newHashMap();

		for (final PoolData poolData : srcMaker.getPoolDataList()) {
			// Each pool data entry gets its own project element with a computed uuid, so one
			// source file can yield several projects.
			final IBPMProject tgxBPMProject = (IBPMProject)MFUIPlugin.getFakeProjectElement("bpm", true, null);
			bpmProjects.add(tgxBPMProject);
			((MFElement)tgxBPMProject).setAttribute("uuid", MFElementHelper.computeUUID(tgxBPMProject));
			makePool(poolData, tgxBPMProject, subProcesses, extPoolBySubProcess);
		}
		
		// Each subprocess element leads, through its TSubProcess, to the pool that addPool
		// recorded; that pool's qualified uuid is set as its process attribute, and the pool's
		// contents are then shifted toward the origin.
		for (final ISubprocess subProcess : subProcesses.keySet()) {
			final IPool extPool = extPoolBySubProcess.get(subProcesses.get(subProcess));
			final String extUUID = BPMHelper.getQualifiedUUID(extPool);
			((MFElement)subProcess).setAttribute("process", extUUID);
			compactCoordinates(extPool);
		}
	}

	// Shifts all descendants so the smallest gr:x and gr:y become zero. Example: x values 120 and
	// 80 give minX 80 and end at 40 and 0. The clamp at zero means one negative value pins the
	// minimum to 0 and leaves that axis unchanged. When no value parses, the axis is untouched.
	private static void compactCoordinates(IPool extPool) {
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		final Collection<IMFElement> elementsWithX = Sets.newHashSet();
		final Collection<IMFElement> elementsWithY = Sets.newHashSet();
		for (final IMFElement element : extPool.selectElements(".//*")) {
			try {
				// Missing or non-numeric values throw NumberFormatException and are skipped; x and
				// y are tracked separately because an element may have only one of them.
				minX = Math.max(Math.min(minX, Integer.parseInt(element.valueOf("@gr:x"))),0);
				elementsWithX.add(element);
			} catch (NumberFormatException e) {
			}
			try {
				minY = Math.max(Math.min(minY, Integer.parseInt(element.valueOf("@gr:y"))),0);
				elementsWithY.add(element);
			} catch (NumberFormatException e) {
			}
		}
		for (final IMFElement element : elementsWithX) {
			((MFElement)element).setAttribute("gr:x", Integer.parseInt(element.valueOf("@gr:x")) - minX);
		}
		for (final IMFElement element : elementsWithY) {
			((MFElement)element).setAttribute("gr:y", Integer.parseInt(element.valueOf("@gr:y")) - minY);
		}
	}

	// Builds one pool and its contents so that each step can find what earlier steps registered:
	// pool, lanes, groups, flow nodes, annotations, then boundary events and sequence flows, and
	// last the process offset.
	private void makePool(PoolData poolData,
			IBPMProject tgxBPMProject,
			Map<ISubprocess, TSubProcess> subProcesses,
			Map<TSubProcess, IPool> extPoolBySubProcess) {
		final TProcess tProcess = poolData.tProcess;
		final IPool pool = addPool(poolData, tgxBPMProject, extPoolBySubProcess);
		final List<LaneData>laneDataList = poolData.getLaneDataList();
		final Multimap<LaneData, JAXBElement<? extends TGroup>> groupsByLanes = HashMultimap.create();
		
		final Collection<JAXBElement<? extends TGroup>> jtGroups = Sets.newHashSet();
		final Collection<JAXBElement<? extends TTextAnnotation>> jtTextAnnotations = Sets.newHashSet();
		final Collection<JAXBElement<? extends TAssociation>> jtAssociations = Sets.newHashSet();
		final Map<String,JAXBElement<? extends TAssociation>> jtAssociationsByTargetRefMap = Maps.newHashMap();
		for (final JAXBElement<? extends TArtifact> jtArtifact : tProcess.getArtifact()) {
			final TArtifact tArtifact = jtArtifact.getValue();
			
			if (tArtifact instanceof TAssociation) {
				final JAXBElement<? extends TAssociation>jta = (JAXBElement<? extends TAssociation>) jtArtifact;
				jtAssociations.add(jta);
				
				// Associations are keyed by the local part of their target; when several target
				// one element only the first is kept. fillTextAnnotations uses this map to send an
				// annotation's text to the association's source element.
				final String tgxRef = jta.getValue().getTargetRef().getLocalPart();
				if (!jtAssociationsByTargetRefMap.containsKey(tgxRef)) {
					jtAssociationsByTargetRefMap.put(tgxRef, jta);
				}
			}
			else if (tArtifact instanceof TTextAnnotation) {
				final JAXBElement<? extends TTextAnnotation>jta = (JAXBElement<? extends TTextAnnotation>) jtArtifact;
				jtTextAnnotations.add(jta);

			}
			else if (tArtifact instanceof TGroup) {
				final JAXBElement<? extends TGroup>jta = (JAXBElement<? extends TGroup>) jtArtifact;
				jtGroups.add(jta);
				
				// A group is mapped to every lane containing its top-left corner, and to every
				// lane data that has no TLane.
				for (final LaneData laneData : laneDataList) {
					final TLane tLane = laneData.gettLane();
					if (tLane == null) {
						groupsByLanes.put(laneData, jta);
						continue;
					}

					final Bounds laneBounds = boundsByBPMN20Id.get(laneData.getId());
					final Bounds groupBounds = boundsByBPMN20Id.get(jta.getValue().getId());
					if (isIn(groupBounds, laneBounds)) {
						groupsByLanes.put(laneData, jta);
					}
				}
			}
		}
		
		final List<String> laneIds = Lists.newArrayList();
		final Set<JAXBElement<? extends TArtifact>> visitedArtifacts = Sets.newHashSet();
		boolean firstLaneFlag = true;
		final Map<LaneData, ILane> labeByData = Maps.newHashMap();
		final Map<JAXBElement<? extends TGroup>, IGroup> groupsByJTGroup = Maps.newHashMap();

		// Lanes come first because groups and nodes are placed inside them; only the first
		// iteration passes true to addLane.
		for (final LaneData laneData : laneDataList) {			
			final ILane lane = addLane(laneData, pool, firstLaneFlag);
			labeByData.put(laneData, lane);
			laneIds.add(lane.valueOf("@id"));
			firstLaneFlag = false;
		}
		// Groups are added before flow nodes so fillContainer can place nodes inside them; a group
		// that fails is logged and left out, and the nodes in its area stay in the lane.
		for (Map.Entry<LaneData, Collection<JAXBElement<? extends TGroup>>> entry:groupsByLanes.asMap().entrySet()) {
			final LaneData laneData = entry.getKey();
			final ILane lane = labeByData.get(laneData);
			for (JAXBElement<? extends TGroup> jtGroup:entry.getValue()) {
				try {
					final IGroup group = (IGroup)Preconditions.checkNotNull(addElement(AddGroupCommand.class, lane, jtGroup, laneData.getId(), tProcess));
					groupsByJTGroup.put(jtGroup,group);
				} catch (Exception e) {
					final TGroup tGroup = jtGroup.getValue();
					Logs.logError(e, "Cannot import text group " + tGroup + (tGroup!=null?" id=" + tGroup.getId():""), BPMUIPlugin.getDefault().getBundle());
				}			
			}
		}
		
		// All lanes' nodes exist before any annotation is handled, so associations can find their
		// source element in any lane.
		for (final LaneData laneData : laneDataList) {
			final ILane lane = labeByData.get(laneData);			
			fillContainer(lane, laneData.getFlowNodeRef(), groupsByJTGroup, poolData, subProcesses);
		}
		
		for (final LaneData laneData : laneDataList) {
			final ILane lane = labeByData.get(laneData);
			fillTextAnnotations(lane, laneData.getTextAnnotationRef(), laneData.getId(), visitedArtifacts, jtAssociationsByTargetRefMap, tProcess, tgxBPMProject);
		}
		
		((MFElement)pool).setAttribute("laneOrder", Joiner.on(' ').join(laneIds));

		// leftovers:
		final Collection<JAXBElement<? extends TSequenceFlow>> jTSequenceFlows = Sets.newHashSet();
		// Boundary events need their host element and flows need both ends, which may be boundary
		// events; so both are handled only after the lanes are filled, and flows are collected
		// here to be added after every boundary event.
		for (final JAXBElement<? extends TFlowElement> jtFlowElement : tProcess
				.getFlowElement()) {
			final TFlowElement tFlowElement = jtFlowElement.getValue();
			if (tFlowElement instanceof TBoundaryEvent) {
				addBoundaryEvent(jtFlowElement, poolData, subProcesses);
			} else if (tFlowElement instanceof TSequenceFlow) {
				final JAXBElement<? extends TSequenceFlow> jtSequenceFlow = (JAXBElement<? extends TSequenceFlow>) jtFlowElement;
				jTSequenceFlows.add(jtSequenceFlow);
			}
		}
		for (final JAXBElement<? extends TSequenceFlow> jtSequenceFlow : jTSequenceFlows) {
			addFlowConnector(jtSequenceFlow, tgxBPMProject, poolData);
		}
		
		// The process shape's position is added back to every element with parsable coordinates,
		// undoing the subtraction in setLocation. Example: a node stored at 220,180 under a
		// process at 50,20 ends at 270,200.
		final Bounds processBounds = boundsByBPMN20Id.get(tProcess.getId());
		if (processBounds != null) {
			final int offsetPoolX = (int) processBounds.getX();
			final int offsetPoolY = (int) processBounds.getY();
			for (final IMFElement element:tgxBPMProject.getElementsWithId()) {
				try{
				((MFElement)element).setAttribute("gr:x", Integer.parseInt(element.valueOf("@gr:x")) + offsetPoolX);
				((MFElement)element).setAttribute("gr:y", Integer.parseInt(element.valueOf("@gr:y")) + offsetPoolY);
				}catch (NumberFormatException nfe) {
				}		
			}
		}
	}

	// Tests only whether the top-left corner of inBounds lies in outBounds, edges included; the
	// inner size is ignored. Example: outBounds at 100,50 sized 400 by 200 accepts a corner at
	// 500,250 but rejects one at 501,60.
	private static boolean isIn(Bounds inBounds, Bounds outBounds) {
		final double gx = inBounds.getX();
		final double gy = inBounds.getY();
		if (gx < outBounds.getX() || gx > outBounds.getX()
				+ outBounds.getWidth() || gy < outBounds.getY()
				|| gy > outBounds.getY() + outBounds.getHeight())
			return false;

		return true;
	}

	// Joins the annotation's content with newlines; null when there is no text element or no
	// content list.
	private static String readTextAnnotationMessage(final TTextAnnotation tTextAnnotation) {
		final TText tText = tTextAnnotation.getText();
		final List<Object> content = tText!=null?tText.getContent():null;
		return content!=null?Joiner.on('\n').join(content):null;
	}

	// An annotation targeted by an association becomes a shown analyst note on the association's
	// source element; any other becomes a text annotation in the container. Each annotation is
	// handled on its own, and failures are logged.
	private void fillTextAnnotations(IBPMNodesContainer container, List<JAXBElement<? extends TTextAnnotation>> textAnnotationRef, String containerBPMN20Id,
									 Set<JAXBElement<? extends TArtifact>> visitedArtifacts, Map<String,JAXBElement<? extends TAssociation>>jtAssociationsByTargetRefMap, TProcess tProcess, IBPMProject tgxBPMProject) {
		for (final JAXBElement<? extends TTextAnnotation> textAnnotationElement : textAnnotationRef) {
			try {
				visitedArtifacts.add(textAnnotationElement);

				final JAXBElement<? extends TAssociation> tAssociation = jtAssociationsByTargetRefMap.get(textAnnotationElement.getValue().getId());
				if (tAssociation != null) {					
					final String txt = readTextAnnotationMessage(textAnnotationElement.getValue());
					// A blank associated annotation is dropped; it does not fall through to become
					// a free-standing text annotation.
					if (Strings2.isBlank(txt))continue;
					
					final String srcBPMN2id = tAssociation.getValue().getSourceRef().getLocalPart();
					// A source that was never imported gives null after a logged error, and the
					// failure that follows in addAnalystNote is caught and logged below.
					final IMFElement srcMFElmenet = getElementByBPMN20Id(srcBPMN2id);
					addAnalystNote(srcMFElmenet, txt, true);
					continue;
				}
			
				addTextAnnotation(textAnnotationElement, container, containerBPMN20Id, tProcess, tgxBPMProject);
				
			} catch (Exception e) {
				final TTextAnnotation tTextAnnotation = textAnnotationElement.getValue();
				Logs.logError(e, "Cannot import text annotation " + tTextAnnotation + (tTextAnnotation!=null?" id=" + tTextAnnotation.getId():""), BPMUIPlugin.getDefault().getBundle());
			}
		}
	}

	// Sets the comment's position, x from the element's own shape or 200 without one and y at -10,
	// then attaches txt unless a comment already exists. Example: an element with documentation
	// got its note during creation, so a later associated annotation only turns display on and
	// keeps the documentation text.
	private void addAnalystNote(final IMFElement srcMFElmenet, final String txt,final boolean showComment) {
		Bounds bounds = boundsByBPMN20Id.get(((MFElement)srcMFElmenet).valueOf("@"+BPMN20ID));
		int offsetX = 200;
		if (bounds != null) {
			offsetX = (int)bounds.getX();
		}
		
		// Documentation notes pass false and are not flagged for display; associated annotation
		// notes set the flag.
		if (showComment) {
			((MFElement)srcMFElmenet).setAttribute(AbstractMFClipboardHandler.SHOW_COMMENT_ATTRIBUTE.getAttributeName(), "true");
		}
		((MFElement)srcMFElmenet).setAttribute(AbstractMFClipboardHandler.SHOW_COMMENT_LOC_X.getAttributeName(), offsetX);
		((MFElement)srcMFElmenet).setAttribute(AbstractMFClipboardHandler.SHOW_COMMENT_LOC_Y.getAttributeName(), -10);
		final String xPath = BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(srcMFElmenet.getRootElement());
		final IAnalystNote node = (IAnalystNote)srcMFElmenet.selectSingleElement(xPath);
		if (node != null)return;
		
		final NewCommentNode newLocalizedComment = BPMCommentProvider.INSTANCE.createNewGraphicalComment(srcMFElmenet);
		((MFElement)newLocalizedComment.commentNode).setText(txt);
		newLocalizedComment.parentElementToAdd.addChild(newLocalizedComment.elementToAdd,null);
	}

	// Creates a free-standing text annotation in parent, positioned relative to the container's
	// shape; blank text creates nothing and returns null. The annotation is not registered, so no
	// BPMN id lookup finds it.
	private ITextAnnotation addTextAnnotation(
			JAXBElement<? extends TTextAnnotation> textAnnotationElement,
			IMFElement parent,String containerBPMN20Id,
			TProcess tProcess,
			IBPMProject tgxBPMProject) {
		final TTextAnnotation tTextAnnotation = textAnnotationElement.getValue();
		final String txt = readTextAnnotationMessage(tTextAnnotation);
		if (Strings2.isBlank(txt))return null;
		
		
		final ITextAnnotation textAnnotation = (ITextAnnotation) new AddTextAnnotationCommand(
				"bpm").createElement(parent, tgxBPMProject);
		
		new UpdateTextPropertyCommand(textAnnotation, txt, ".", null, true).execute();
		((MFElement) parent).addChild(textAnnotation, null);
		setLocation(tTextAnnotation, textAnnotation, containerBPMN20Id, tProcess);
		return textAnnotation;
	}

	// Builds a connector for a flow whose two ends were imported into this pool, attaches it to
	// the source element, and marks it default when an exclusive gateway named the flow as its
	// default.
	private void addFlowConnector(
			final JAXBElement<? extends TFlowElement> jtFlowElement,
			final IBPMProject tgxBPMProject,
			final PoolData poolData) {
		final TSequenceFlow tSequenceFlow = (TSequenceFlow) jtFlowElement.getValue();
		final TFlowElement srcRef = (TFlowElement) tSequenceFlow.getSourceRef();
		final TFlowElement tgxRef = (TFlowElement) tSequenceFlow.getTargetRef();
		
		// The refs are resolved objects, not ids; a flow with an unresolved end is logged and
		// skipped.
		if (srcRef == null || tgxRef == null) {
			Logs.logError("Missing ref for sequence flow: " + tSequenceFlow);
			return;
		}
		// Flows whose ends do not both belong to this pool data are skipped without a log entry,
		// so no connector spans two pools.
		if (!poolData.belongTo(srcRef.getId()) || !poolData.belongTo(tgxRef.getId()))return;
		
		final IMFElement srcElement = getElementByBPMN20Id(srcRef.getId());
		final IMFElement tgxElement = getElementByBPMN20Id(tgxRef.getId());
		if (srcElement == null || tgxElement == null) return;

		final IFlowConnector flowConnector = (IFlowConnector) new AddFlowConnectorCommand(
						"bpm").createConnectorElement(srcElement, tgxElement,
								tgxBPMProject);
		
		((MFElement) srcElement).addChild(flowConnector, null);
		
		processDocumentation(flowConnector, tSequenceFlow);
		
		// This runs outside any per-element catch, so a repeated flow id stops the whole import.
		registerNewElement(flowConnector, tSequenceFlow.getId(), tSequenceFlow.getName());
		
		if (defaultSequenceFlows.contains(tSequenceFlow)) {
			((MFElement)flowConnector).setAttribute("default", "true");
		}
	}

	// Adds a boundary event of this pool as a child of its host element. With no container id,
	// setLocation is skipped and the event receives no coordinates from its shape. Failures are
	// logged and the event is left out.
	private void addBoundaryEvent(
			final JAXBElement<? extends TFlowElement> jtFlowElement,
			final PoolData poolData,
			Map<ISubprocess, TSubProcess> subProcesses) {
		final TBoundaryEvent tBoundaryEvent = (TBoundaryEvent) jtFlowElement
				.getValue();
		
		final String id = jtFlowElement.getValue().getId();
		if(!poolData.belongTo(id))return;
		
		// A host that was not imported ends the call; the lookup has already logged it.
		final IMFElement holder = getElementByBPMN20Id(tBoundaryEvent
				.getAttachedToRef().getLocalPart());
		if (holder == null)
			return;
		try {
			Preconditions.checkNotNull(addFlowElement(jtFlowElement, holder, null, poolData, subProcesses));
		} catch (final Exception e) {
			Logs.logError(e, "Cannot import boundary event " + tBoundaryEvent + (tBoundaryEvent!=null?" id=" + tBoundaryEvent.getId():""), BPMUIPlugin.getDefault().getBundle());
		}

	}

	// Creates the lane's flow nodes that belong to this pool data, each in the first group
	// containing its top-left corner or else in the lane. Each node is imported on its own: an
	// exception is logged and the loop goes on.
	private void fillContainer(
			IBPMNodesContainer container,
			List<JAXBElement<? extends TFlowElement>> flowNodeRef,
			final Map<JAXBElement<? extends TGroup>, IGroup> groupsByJTGroup, PoolData poolData,
			Map<ISubprocess, TSubProcess> subProcesses
			) {
		for (final JAXBElement<? extends TFlowElement> jtFlowElement : flowNodeRef) {
			try {
				final String id = jtFlowElement.getValue().getId();
				if (!poolData.belongTo(id)) continue;
				
				IBPMNodesContainer parent = container;
				final Bounds elementBounds = boundsByBPMN20Id.get(id);
				// groupsByJTGroup is a HashMap, so when groups overlap, which one takes the node
				// depends on iteration order.
				for (Map.Entry<JAXBElement<? extends TGroup>, IGroup> entry:groupsByJTGroup.entrySet()) {
					final JAXBElement<? extends TGroup> jtGroup = entry.getKey();
					final Bounds groupBounds = boundsByBPMN20Id.get(jtGroup.getValue().getId());
					if (isIn(elementBounds, groupBounds)) {
						parent = groupsByJTGroup.get(jtGroup);
						break;
					}
				}
				
				// The container's stamped BPMN id selects the shape that setLocation subtracts,
				// making coordinates relative to that lane or group.
				final String containerBPMN20Id = parent.valueOf("@"+BPMN20ID);
				// A null result means an unsupported element and is turned into an exception here
				// so that it gets logged.
				Preconditions.checkNotNull(addFlowElement(jtFlowElement, parent, containerBPMN20Id, poolData, subProcesses));
				
			} catch (final Exception e) {
				final TFlowElement tFlowElement = jtFlowElement.getValue();
				Logs.logError(e, "Cannot import element " + tFlowElement + (tFlowElement!=null?" id=" + tFlowElement.getId():""), BPMUIPlugin.getDefault().getBundle());
			}
		}
	}

	// A regular process pool takes the process documentation and is registered under the process
	// id; a pool built from subprocess content is instead recorded against its TSubProcess, so
	// that make can link it, and each TSubProcess may have only one pool.
	private IPool addPool(PoolData poolData, IBPMProject tgxBPMProject, Map<TSubProcess, IPool> extPoolBySubProcess) {
		final IPool pool = (IPool) new AddPoolCommand(
				"bpm").createElement(tgxBPMProject, tgxBPMProject);
		((MFElement)tgxBPMProject).addChild(pool,null);
		if (!poolData.isSubProcess()) {
			processDocumentation(pool, poolData.tProcess);
			registerNewElement(pool, poolData.tProcess.getId(), poolData.tProcess.getName());
		} else {		
			Preconditions.checkState(!extPoolBySubProcess.containsKey(poolData.tSubProcess));
			extPoolBySubProcess.put(poolData.tSubProcess, pool);	
		}
		return pool;
	}

	// Reuses the pool's existing first lane when firstLane is true, otherwise adds a new one;
	// either way the lane gets its documentation and is registered under the lane data id, which
	// is also its shape key.
	private ILane addLane(LaneData laneData, IPool pool, boolean firstLane) {
		final ILane lane;
		if (firstLane) {
			// the first lane is automatically created
			lane = pool.getLaneList().iterator().next();
		} else {
			lane = (ILane) new AddLaneCommand(
					"bpm").createElement(pool, pool.getRootElement());
			((MFElement) pool).addChild(lane,null);
		}
		processDocumentation(lane, laneData.gettLane());
		registerNewElement(lane, laneData.getId(), laneData.getName());
		return lane;
	}

	// Picks the add command for a flow element and creates it through addElement: events go by
	// kind and definition, gateways and tasks by class, and unrecognised variants get a default
	// element and a warning. Other event kinds and element classes return null. A subprocess is
	// recorded in subProcesses and returned early; its content comes from separate pool data
	// linked in make.
	private MFElement addFlowElement(final JAXBElement<? extends TFlowElement> flowElement,
			final IMFElement parent,String containerBPMN20Id, PoolData poolData,Map<ISubprocess, TSubProcess> subProcesses)
			throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		final TFlowElement tFlowElement = flowElement.getValue();
		final TProcess tProcess = poolData.tProcess;
		final MFElement element;
		if (tFlowElement instanceof TEvent) {
			// Resolved once; each event kind then compares it only with the types it supports.
			final EventDefinitionType eventDefinitionType = EventDefinitionType.get((TEvent)tFlowElement, this);
			if (tFlowElement instanceof TStartEvent) {
				if (EventDefinitionType.NONE.equals(eventDefinitionType)) {
					element = addElement(AddStartEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddStartEventCommand.doFillNewElement(element, parent);
				} else if (EventDefinitionType.MESSAGE.equals(eventDefinitionType)){
					element = addElement(AddStartMessageCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if(EventDefinitionType.TIMER.equals(eventDefinitionType)){
					element = addElement(AddStartTimerCommand.class, parent, flowElement, containerBPMN20Id, tProcess);				
				} else if(EventDefinitionType.CONDITIONAL.equals(eventDefinitionType)){
					element = addElement(AddStartConditionalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddStartConditionalCommand.doFillNewElement(element, parent);
				} else if(EventDefinitionType.SIGNAL.equals(eventDefinitionType)){
					element = addElement(AddStartSignalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if(EventDefinitionType.MULTIPLE.equals(eventDefinitionType)){
					element = addElement(AddStartMultipleCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else {
					// Any other definition, such as error, still yields a plain start event, with
					// a warning.
					element = addElement(AddStartEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddStartEventCommand.doFillNewElement(element, parent);
					Logs.logWarning("Unsupported event type " + tFlowElement + " id=" + tFlowElement.getId());
				}
			} else if (tFlowElement instanceof TIntermediateCatchEvent
					|| tFlowElement instanceof TBoundaryEvent) {
				// Boundary events share these commands; one with no definition has no plain
				// catching command here and falls to the message fallback with a warning.
				if (EventDefinitionType.MESSAGE.equals(eventDefinitionType)){
					element = addElement(AddIntermediateCatchingMessageCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.TIMER.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingTimerCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.CONDITIONAL.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingConditionalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddIntermediateCatchingConditionalCommand.doFillNewElement(element, parent);
				} else if (EventDefinitionType.LINK.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingLinkCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}else if (EventDefinitionType.ERROR.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingErrorCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}else if (EventDefinitionType.CANCEL.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingCancelCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}else if (EventDefinitionType.COMPENSATION.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingCompensationCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}else if (EventDefinitionType.SIGNAL.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingSignalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}else if (EventDefinitionType.MULTIPLE.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateCatchingMultipleCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				}
				else {
					element = addElement(AddIntermediateCatchingMessageCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					Logs.logWarning("Unsupported event type " + tFlowElement + " id=" + tFlowElement.getId());
				}
			} else if (tFlowElement instanceof TIntermediateThrowEvent) {
				// With no definition a plain throwing event is made without warning; the same
				// command is the fallback for unsupported definitions such as timer.
				if (EventDefinitionType.NONE.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateThrowingEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddIntermediateThrowingEventCommand.doFillNewElement(element, parent);
				} else if (EventDefinitionType.MESSAGE.equals(eventDefinitionType)){
					element = addElement(AddIntermediateThrowingMessageCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.LINK.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateThrowingLinkCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.COMPENSATION.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateThrowingCompensationCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.SIGNAL.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateThrowingSignalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.MULTIPLE.equals(eventDefinitionType)) {
					element = addElement(AddIntermediateThrowingMultipleCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else {
					element = addElement(AddIntermediateThrowingEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					AddIntermediateThrowingEventCommand.doFillNewElement(element, parent);
					Logs.logWarning("Unsupported event type " + tFlowElement + " id=" + tFlowElement.getId());
				}
			} else if (tFlowElement instanceof TEndEvent) {
				// Only unsupported definitions, such as timer or conditional, reach the warning
				// branch; NONE maps to a plain end event.
				if (EventDefinitionType.NONE.equals(eventDefinitionType)) {
					element = addElement(AddEndEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.MESSAGE.equals(eventDefinitionType)){
					element = addElement(AddEndMessageCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.ERROR.equals(eventDefinitionType)){
					element = addElement(AddEndErrorCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.CANCEL.equals(eventDefinitionType)){
					element = addElement(AddEndCancelCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.COMPENSATION.equals(eventDefinitionType)){
					element = addElement(AddEndCompensationCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.SIGNAL.equals(eventDefinitionType)){
					element = addElement(AddEndSignalCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.MULTIPLE.equals(eventDefinitionType)){
					element = addElement(AddEndMultipleCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else if (EventDefinitionType.TERMINATE.equals(eventDefinitionType)){
					element = addElement(AddEndTerminateCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				} else {
					element = addElement(AddEndEventCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
					Logs.logWarning("Unsupported event type " + tFlowElement + " id=" + tFlowElement.getId());
				}
			} else {
				element = null;
			}
		} else if (tFlowElement instanceof TGateway) {
			if (tFlowElement instanceof TComplexGateway) {
				element = addElement(AddComplexGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else if (tFlowElement instanceof TEventBasedGateway){
				element = addElement(AddExclusiveEventGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else if (tFlowElement instanceof TExclusiveGateway) {
				element = addElement(AddExclusiveGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				AddExclusiveGatewayCommand.doFillNewElement(element);
				
				// we collect the default link to set the prop while analyzing flow connectors for sake of simplicity
				defaultSequenceFlows.add((TSequenceFlow)((TExclusiveGateway)tFlowElement).getDefault());
			} else if (tFlowElement instanceof TInclusiveGateway) {
				element = addElement(AddInclusiveGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				AddInclusiveGatewayCommand.doFillNewElement(element);
			} else if (tFlowElement instanceof TParallelGateway){
				element = addElement(AddParallelGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else {
				//default
				element = addElement(AddExclusiveGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				AddExclusiveGatewayCommand.doFillNewElement(element);
				Logs.logWarning("Unsupported gateway type " + tFlowElement + " id=" + tFlowElement.getId());
			}
		} else if (tFlowElement instanceof TTask) {
			if (tFlowElement instanceof TParallelGateway){
				element = addElement(AddParallelGatewayCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else if (tFlowElement instanceof TManualTask) {
				element = addElement(AddManualTaskCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else if (tFlowElement instanceof TUserTask) {
				element = addElement(AddUserTaskCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else if (tFlowElement instanceof TServiceTask) {
				element = addElement(AddServiceTaskCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			} else {
				// Any other task kind becomes a manual task with a warning.
				element = addElement(AddManualTaskCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
				Logs.logWarning("Unsupported task type " + tFlowElement + " id=" + tFlowElement.getId());
			}
		} else if (tFlowElement instanceof TSubProcess) {
			final MFElement subProcess = addElement(AddSubprocessCommand.class, parent, flowElement, containerBPMN20Id, tProcess);
			Preconditions.checkState(!subProcesses.containsKey(subProcess));
			// Recorded so that make can later set this element's process attribute to the pool
			// built from the same TSubProcess.
			subProcesses.put((ISubprocess)subProcess, (TSubProcess)tFlowElement);
			return subProcess;
		} else {
			element = null;
		}

		return element;
	}

	// Builds the command reflectively through its String constructor with "bpm", creates the
	// element under parent, and then attaches, positions, documents and registers it in that
	// order. Reflection failures propagate as the declared exceptions to the per-element loops,
	// which log them.
	private MFElement addElement(
			Class<? extends AbstractAddBPMElementCommand> cmdClass,
			IMFElement parent,
			JAXBElement<? extends TBaseElement> baseElement,
			String containerBPMN20Id,
			TProcess tProcess) throws IllegalArgumentException,
			SecurityException, InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		final AbstractAddBPMElementCommand cmd = (AbstractAddBPMElementCommand) cmdClass
				.getConstructor(String.class).newInstance("bpm");
		final IMFElement element = cmd.createElement(parent,
				parent.getRootElement());
		final TBaseElement tbaseElement = (TBaseElement) baseElement.getValue();

		((MFElement) parent).addChild(element, null);

		// A null container id, as boundary events pass, leaves the element without coordinates.
		if (containerBPMN20Id != null) {
			setLocation(tbaseElement, element, containerBPMN20Id, tProcess);
		}
		// Only flow elements carry a name; a group gets an empty one.
		String name = (tbaseElement instanceof TFlowElement)?((TFlowElement) tbaseElement).getName():"";
		
		processDocumentation(element, tbaseElement);
	
		// Registration comes last, so a repeated id throws after the element is already attached
		// to parent.
		registerNewElement(element, tbaseElement.getId(), name);
		
		return (MFElement) element;
	}

	// Joins the content of all documentation entries with newlines and, if the result is not
	// empty, attaches it as an analyst note not flagged for display; returns the text or null.
	// Example: entries holding a and b give a two-line note, a then b.
	private String processDocumentation(IMFElement element,TBaseElement tbaseElement) {
		if (tbaseElement==null) return null;
		
		final List<String>list = Lists.newArrayList();
		for (final TDocumentation tDoc : tbaseElement.getDocumentation()) {
			for (final Object obj : tDoc.getContent()) {
				list.add((String)obj);
			}
		}
		final String msg = Joiner.on('\n').join(list);
		if (Strings.isNullOrEmpty(msg)) return null;
		
		addAnalystNote(element, msg, false);
		return msg;
	}

	// Writes the shape position minus the process shape position and minus the container shape
	// position, each subtracted only when that shape exists. Example: a shape at 350,220 in a
	// process at 50,20 and a lane at 80,20 is stored as 220,180. Returns the element's bounds, or
	// null with nothing written when it has no shape.
	private Bounds setLocation(TBaseElement tBaseElement, IMFElement element,
			String containerBPMN20Id,TProcess tProcess) {
		final Bounds bounds = boundsByBPMN20Id.get(tBaseElement.getId());
		if (bounds == null) return null;
		
		int x = (int) bounds.getX();
		int y = (int) bounds.getY();
		final Bounds processBounds = boundsByBPMN20Id.get(tProcess.getId());
		if (processBounds != null) {
			x = (int) (x - processBounds.getX());
			y = (int) (y - processBounds.getY());
		}
		final Bounds containerBounds = boundsByBPMN20Id.get(containerBPMN20Id);
		if (containerBounds != null) {
			x = (int) (x - containerBounds.getX());
			y = (int) (y - containerBounds.getY());
		}

		if (element != null) {
			((MFElement) element).setAttribute("gr:x", Integer.toString(x));
			((MFElement) element).setAttribute("gr:y", Integer.toString(y));
		}
		return bounds;
	}
}
