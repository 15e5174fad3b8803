/*
 * Registers everything the "bpm" model needs with the shared MFRegistry, in a single init() call.
 * It registers the namespace prefixes, the persister, the load and save processors and an
 * operation manager. It then builds lookup tables that tie XML qualified names, public interfaces
 * and implementation classes together and passes them to a new MFFactory. Last come the XPath
 * functions, the XPath key indexes and the model converter. Except for the persister and the two
 * processors, each registration is filed under the same model id, and the key set can only be
 * built after the factory because one of its keys takes the factory as an argument.
 */
package com.cyderex.bpm.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpm.internal.model.ActivityParameter;
import com.cyderex.bpm.internal.model.AnalystNote;
import com.cyderex.bpm.internal.model.AnalystNotes;
import com.cyderex.bpm.internal.model.BPMProject;
import com.cyderex.bpm.internal.model.ComplexGateway;
import com.cyderex.bpm.internal.model.Description;
import com.cyderex.bpm.internal.model.Documentation;
import com.cyderex.bpm.internal.model.EndCancel;
import com.cyderex.bpm.internal.model.EndCompensation;
import com.cyderex.bpm.internal.model.EndError;
import com.cyderex.bpm.internal.model.EndEvent;
import com.cyderex.bpm.internal.model.EndMessage;
import com.cyderex.bpm.internal.model.EndMultiple;
import com.cyderex.bpm.internal.model.EndSignal;
import com.cyderex.bpm.internal.model.EndTerminate;
import com.cyderex.bpm.internal.model.ExclusiveEventGateway;
import com.cyderex.bpm.internal.model.ExclusiveGateway;
import com.cyderex.bpm.internal.model.Expression;
import com.cyderex.bpm.internal.model.FlowConnector;
import com.cyderex.bpm.internal.model.Group;
import com.cyderex.bpm.internal.model.InclusiveGateway;
import com.cyderex.bpm.internal.model.InputCoupling;
import com.cyderex.bpm.internal.model.IntermediateCatchingCancel;
import com.cyderex.bpm.internal.model.IntermediateCatchingCompensation;
import com.cyderex.bpm.internal.model.IntermediateCatchingConditional;
import com.cyderex.bpm.internal.model.IntermediateCatchingError;
import com.cyderex.bpm.internal.model.IntermediateCatchingLink;
import com.cyderex.bpm.internal.model.IntermediateCatchingMessage;
import com.cyderex.bpm.internal.model.IntermediateCatchingMultiple;
import com.cyderex.bpm.internal.model.IntermediateCatchingSignal;
import com.cyderex.bpm.internal.model.IntermediateCatchingTimer;
import com.cyderex.bpm.internal.model.IntermediateEvent;
import com.cyderex.bpm.internal.model.IntermediateThrowingCompensation;
import com.cyderex.bpm.internal.model.IntermediateThrowingLink;
import com.cyderex.bpm.internal.model.IntermediateThrowingMessage;
import com.cyderex.bpm.internal.model.IntermediateThrowingMultiple;
import com.cyderex.bpm.internal.model.IntermediateThrowingSignal;
import com.cyderex.bpm.internal.model.Lane;
import com.cyderex.bpm.internal.model.ManualTask;
import com.cyderex.bpm.internal.model.Measurement;
import com.cyderex.bpm.internal.model.OutputCoupling;
import com.cyderex.bpm.internal.model.ParallelGateway;
import com.cyderex.bpm.internal.model.Parameter;
import com.cyderex.bpm.internal.model.Parameters;
import com.cyderex.bpm.internal.model.Pool;
import com.cyderex.bpm.internal.model.ProjectDocumentation;
import com.cyderex.bpm.internal.model.Property;
import com.cyderex.bpm.internal.model.Scenario;
import com.cyderex.bpm.internal.model.ServiceTask;
import com.cyderex.bpm.internal.model.StartConditional;
import com.cyderex.bpm.internal.model.StartEvent;
import com.cyderex.bpm.internal.model.StartMessage;
import com.cyderex.bpm.internal.model.StartMultiple;
import com.cyderex.bpm.internal.model.StartSignal;
import com.cyderex.bpm.internal.model.StartTimer;
import com.cyderex.bpm.internal.model.Subprocess;
import com.cyderex.bpm.internal.model.TextAnnotation;
import com.cyderex.bpm.internal.model.Trigger;
import com.cyderex.bpm.internal.model.UserTask;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFCustomConstructor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFFactoryFilter;
import com.cyderex.commons.mf.IMFInitializer;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.XPathKey;
import com.cyderex.commons.mf.XPathKeySet;
import com.cyderex.commons.mf.operations.MFOperationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;
import org.jaxen.XPathFunctionContext;

/**
 * Model initializer class
 */
public class BPMModelInitializer implements IMFInitializer {
	/**
	 * Has no parameters and returns nothing. All its work is done through the static MFRegistry
	 * calls, so its effect is global to whatever reads that registry. It is final, so subclasses
	 * cannot change the registration sequence.
	 */
	public final void init() {
		// The single id used for the namespace map, operation manager, factory, function context,
		// key set and converter. The factory also receives it as its last argument, so changing it
		// here changes the id under which the whole model is found.
		final String modelId = "bpm";

		// Maps namespace prefixes to URIs for this model, which lets prefixed names under that
		// prefix resolve for "bpm".
		Map<String, String> nsURIs = new HashMap<String, String>();
		// Only the "gr" prefix is declared here, so any other prefix used with this model must be
		// registered somewhere else.
		nsURIs.put("gr", "http://www.cyderex.com/2006/WebML/Graph");
		// Called before anything else is registered, so the prefix mapping exists by the time the
		// factory, functions and keys are set up below.
		MFRegistry.registerNamespaceURIs(modelId, nsURIs);

		// register the persister
		MFRegistry.registerModelPersister(new BPMModelPersister());

		// register the load processors
		MFRegistry.registerLoadProcessor(new BPMLoadProcessor());
		// register the save processors
		MFRegistry.registerSaveProcessor(new BPMSaveProcessor());

		// create and register the Operation Manager
		MFOperationManager opManager = new MFOperationManager();
		// A fresh, empty operation manager is created and tied to this model id; no operations are
		// added to it in this method.
		MFRegistry.registerOperationManager(modelId, opManager);

		// Maps each XML element's qualified name to the implementation class used for it. Each
		// element type of the model appears here once. The implementation classes all come from
		// the internal model package that is also handed to the factory below.
		Map<QName, Class<? extends MFElement>> classesByQName = Maps.newHashMap();
		// The project element is also listed in rootClassesByQName, so it is both an ordinary
		// known element and the document root.
		classesByQName.put(BPMProject.QNAME, BPMProject.class);
		classesByQName.put(Pool.QNAME, Pool.class);
		classesByQName.put(Parameters.QNAME, Parameters.class);
		classesByQName.put(Measurement.QNAME, Measurement.class);
		classesByQName.put(Lane.QNAME, Lane.class);
		classesByQName.put(ServiceTask.QNAME, ServiceTask.class);
		classesByQName.put(UserTask.QNAME, UserTask.class);
		classesByQName.put(ManualTask.QNAME, ManualTask.class);
		classesByQName.put(ActivityParameter.QNAME, ActivityParameter.class);
		classesByQName.put(Subprocess.QNAME, Subprocess.class);
		classesByQName.put(ExclusiveGateway.QNAME, ExclusiveGateway.class);
		classesByQName.put(InclusiveGateway.QNAME, InclusiveGateway.class);
		classesByQName.put(ExclusiveEventGateway.QNAME, ExclusiveEventGateway.class);
		classesByQName.put(ParallelGateway.QNAME, ParallelGateway.class);
		classesByQName.put(ComplexGateway.QNAME, ComplexGateway.class);
		classesByQName.put(StartEvent.QNAME, StartEvent.class);
		classesByQName.put(StartSignal.QNAME, StartSignal.class);
		classesByQName.put(StartMessage.QNAME, StartMessage.class);
		classesByQName.put(StartTimer.QNAME, StartTimer.class);
		classesByQName.put(StartMultiple.QNAME, StartMultiple.class);
		classesByQName.put(Trigger.QNAME, Trigger.class);
		classesByQName.put(StartConditional.QNAME, StartConditional.class);
		classesByQName.put(IntermediateCatchingSignal.QNAME, IntermediateCatchingSignal.class);
		classesByQName.put(IntermediateCatchingError.QNAME, IntermediateCatchingError.class);
		classesByQName.put(IntermediateCatchingMessage.QNAME, IntermediateCatchingMessage.class);
		classesByQName.put(IntermediateCatchingTimer.QNAME, IntermediateCatchingTimer.class);
		classesByQName.put(IntermediateCatchingConditional.QNAME, IntermediateCatchingConditional.class);
		classesByQName.put(IntermediateCatchingCancel.QNAME, IntermediateCatchingCancel.class);
		classesByQName.put(IntermediateCatchingCompensation.QNAME, IntermediateCatchingCompensation.class);
		classesByQName.put(IntermediateCatchingLink.QNAME, IntermediateCatchingLink.class);
		classesByQName.put(IntermediateCatchingMultiple.QNAME, IntermediateCatchingMultiple.class);
		// The plain intermediate event sits among the catching variants; its position has no
		// effect, because a HashMap keeps no order.
		classesByQName.put(IntermediateEvent.QNAME, IntermediateEvent.class);
		classesByQName.put(IntermediateThrowingSignal.QNAME, IntermediateThrowingSignal.class);
		classesByQName.put(IntermediateThrowingMessage.QNAME, IntermediateThrowingMessage.class);
		classesByQName.put(IntermediateThrowingCompensation.QNAME, IntermediateThrowingCompensation.class);
		classesByQName.put(IntermediateThrowingLink.QNAME, IntermediateThrowingLink.class);
		classesByQName.put(IntermediateThrowingMultiple.QNAME, IntermediateThrowingMultiple.class);
		classesByQName.put(EndSignal.QNAME, EndSignal.class);
		classesByQName.put(EndEvent.QNAME, EndEvent.class);
		classesByQName.put(EndError.QNAME, EndError.class);
		classesByQName.put(EndMessage.QNAME, EndMessage.class);
		classesByQName.put(EndCancel.QNAME, EndCancel.class);
		classesByQName.put(EndCompensation.QNAME, EndCompensation.class);
		classesByQName.put(EndMultiple.QNAME, EndMultiple.class);
		classesByQName.put(EndTerminate.QNAME, EndTerminate.class);
		classesByQName.put(FlowConnector.QNAME, FlowConnector.class);
		classesByQName.put(Property.QNAME, Property.class);
		classesByQName.put(InputCoupling.QNAME, InputCoupling.class);
		classesByQName.put(OutputCoupling.QNAME, OutputCoupling.class);
		classesByQName.put(Parameter.QNAME, Parameter.class);
		classesByQName.put(AnalystNotes.QNAME, AnalystNotes.class);
		classesByQName.put(ProjectDocumentation.QNAME, ProjectDocumentation.class);
		classesByQName.put(AnalystNote.QNAME, AnalystNote.class);
		classesByQName.put(Documentation.QNAME, Documentation.class);
		classesByQName.put(Description.QNAME, Description.class);
		classesByQName.put(Expression.QNAME, Expression.class);
		classesByQName.put(TextAnnotation.QNAME, TextAnnotation.class);
		classesByQName.put(Group.QNAME, Group.class);
		// The scenario element is the last mapping; a new element type needs an entry here as well
		// as in both interface tables further down.
		classesByQName.put(Scenario.QNAME, Scenario.class);
		
		// Lists the qualified names that may appear as a root element. Only the project element is
		// entered.
		Map<QName, Class<? extends IMFRootElement>> rootClassesByQName = new HashMap<QName, Class<? extends IMFRootElement>>(); 
		rootClassesByQName.put(BPMProject.QNAME, BPMProject.class);
		
		// Left empty: no leaf root element types are declared for this model, but the factory
		// constructor still requires the map.
		Map<QName, Class<? extends IMFRootElement>> leafRootClassesByQName = new HashMap<QName, Class<? extends IMFRootElement>>();
		
		// Public root interfaces exposed by the factory; only the project interface, which matches
		// the root class registered just above.
		List<Class<? extends IMFRootElement>> rootPublicTypes = new ArrayList<Class<? extends IMFRootElement>>();
		rootPublicTypes.add(IBPMProject.class);

		// Links factory filters to implementation classes. It is a LinkedHashMap, so any filters
		// added later keep their insertion order. Here it stays empty, so no filter-based class
		// choice is set up.
		Map<IMFFactoryFilter, Class<? extends MFElement>> classesByFilters = Maps.newLinkedHashMap();
		
		// No custom constructors are supplied, so the set passed to the factory is empty.
		Collection<IMFCustomConstructor> customConstructors = Sets.newHashSet();
		
		// Reverse lookup from each public interface to the qualified name of its element. It runs
		// in parallel with classesByQName: every interface listed here pairs with the QNAME of the
		// class that the same interface maps to in classesByInterfaces.
		Map<Class<? extends IMFElement>, QName> qNamesByInterfaces = Maps.newHashMap(); 
		// Example of the pairing rule: IBPMProject maps to BPMProject.QNAME here, to
		// BPMProject.class in classesByInterfaces, and BPMProject.QNAME maps back to
		// BPMProject.class in classesByQName.
		qNamesByInterfaces.put(IBPMProject.class, 	BPMProject.QNAME);
		qNamesByInterfaces.put(IPool.class, 	Pool.QNAME);
		qNamesByInterfaces.put(IParameters.class, 	Parameters.QNAME);
		qNamesByInterfaces.put(IMeasurement.class, 	Measurement.QNAME);
		qNamesByInterfaces.put(ILane.class, 	Lane.QNAME);
		qNamesByInterfaces.put(IServiceTask.class, 	ServiceTask.QNAME);
		qNamesByInterfaces.put(IUserTask.class, 	UserTask.QNAME);
		qNamesByInterfaces.put(IManualTask.class, 	ManualTask.QNAME);
		qNamesByInterfaces.put(IActivityParameter.class, 	ActivityParameter.QNAME);
		qNamesByInterfaces.put(ISubprocess.class, 	Subprocess.QNAME);
		qNamesByInterfaces.put(IExclusiveGateway.class, 	ExclusiveGateway.QNAME);
		qNamesByInterfaces.put(IInclusiveGateway.class, 	InclusiveGateway.QNAME);
		qNamesByInterfaces.put(IExclusiveEventGateway.class, 	ExclusiveEventGateway.QNAME);
		qNamesByInterfaces.put(IParallelGateway.class, 	ParallelGateway.QNAME);
		qNamesByInterfaces.put(IComplexGateway.class, 	ComplexGateway.QNAME);
		qNamesByInterfaces.put(IStartEvent.class, 	StartEvent.QNAME);
		qNamesByInterfaces.put(IStartSignal.class, 	StartSignal.QNAME);
		qNamesByInterfaces.put(IStartMessage.class, 	StartMessage.QNAME);
		qNamesByInterfaces.put(IStartTimer.class, 	StartTimer.QNAME);
		qNamesByInterfaces.put(IStartMultiple.class, 	StartMultiple.QNAME);
		qNamesByInterfaces.put(ITrigger.class, 	Trigger.QNAME);
		qNamesByInterfaces.put(IStartConditional.class, 	StartConditional.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingSignal.class, 	IntermediateCatchingSignal.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingError.class, 	IntermediateCatchingError.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingMessage.class, 	IntermediateCatchingMessage.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingTimer.class, 	IntermediateCatchingTimer.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingConditional.class, 	IntermediateCatchingConditional.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingCancel.class, 	IntermediateCatchingCancel.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingCompensation.class, 	IntermediateCatchingCompensation.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingLink.class, 	IntermediateCatchingLink.QNAME);
		qNamesByInterfaces.put(IIntermediateCatchingMultiple.class, 	IntermediateCatchingMultiple.QNAME);
		qNamesByInterfaces.put(IIntermediateEvent.class, 	IntermediateEvent.QNAME);
		qNamesByInterfaces.put(IIntermediateThrowingSignal.class, 	IntermediateThrowingSignal.QNAME);
		qNamesByInterfaces.put(IIntermediateThrowingMessage.class, 	IntermediateThrowingMessage.QNAME);
		qNamesByInterfaces.put(IIntermediateThrowingCompensation.class, 	IntermediateThrowingCompensation.QNAME);
		qNamesByInterfaces.put(IIntermediateThrowingLink.class, 	IntermediateThrowingLink.QNAME);
		qNamesByInterfaces.put(IIntermediateThrowingMultiple.class, 	IntermediateThrowingMultiple.QNAME);
		qNamesByInterfaces.put(IEndSignal.class, 	EndSignal.QNAME);
		qNamesByInterfaces.put(IEndEvent.class, 	EndEvent.QNAME);
		qNamesByInterfaces.put(IEndError.class, 	EndError.QNAME);
		qNamesByInterfaces.put(IEndMessage.class, 	EndMessage.QNAME);
		qNamesByInterfaces.put(IEndCancel.class, 	EndCancel.QNAME);
		qNamesByInterfaces.put(IEndCompensation.class, 	EndCompensation.QNAME);
		qNamesByInterfaces.put(IEndMultiple.class, 	EndMultiple.QNAME);
		qNamesByInterfaces.put(IEndTerminate.class, 	EndTerminate.QNAME);
		qNamesByInterfaces.put(IFlowConnector.class, 	FlowConnector.QNAME);
		qNamesByInterfaces.put(IProperty.class, 	Property.QNAME);
		qNamesByInterfaces.put(IInputCoupling.class, 	InputCoupling.QNAME);
		qNamesByInterfaces.put(IOutputCoupling.class, 	OutputCoupling.QNAME);
		qNamesByInterfaces.put(IParameter.class, 	Parameter.QNAME);
		qNamesByInterfaces.put(IAnalystNotes.class, 	AnalystNotes.QNAME);
		qNamesByInterfaces.put(IProjectDocumentation.class, 	ProjectDocumentation.QNAME);
		qNamesByInterfaces.put(IAnalystNote.class, 	AnalystNote.QNAME);
		qNamesByInterfaces.put(IDocumentation.class, 	Documentation.QNAME);
		qNamesByInterfaces.put(IDescription.class, 	Description.QNAME);
		qNamesByInterfaces.put(IExpression.class, 	Expression.QNAME);
		qNamesByInterfaces.put(ITextAnnotation.class, 	TextAnnotation.QNAME);
		qNamesByInterfaces.put(IGroup.class, 	Group.QNAME);
		qNamesByInterfaces.put(IScenario.class, 	Scenario.QNAME);
		

		
		// Maps each public interface to the implementation class behind it. It holds the same
		// interfaces as qNamesByInterfaces. Because the factory receives the two maps separately,
		// an interface entered in only one of them is known to only that lookup.
		Map<Class<? extends IMFElement>, Class<? extends MFElement>> classesByInterfaces = Maps.newHashMap(); 
		// The project interface is also the first constructor argument and the sole entry of
		// rootPublicTypes, so all three must change together if the root type changes.
		classesByInterfaces.put(IBPMProject.class, 	BPMProject.class);
		classesByInterfaces.put(IPool.class, 	Pool.class);
		classesByInterfaces.put(IParameters.class, 	Parameters.class);
		classesByInterfaces.put(IMeasurement.class, 	Measurement.class);
		classesByInterfaces.put(ILane.class, 	Lane.class);
		classesByInterfaces.put(IServiceTask.class, 	ServiceTask.class);
		classesByInterfaces.put(IUserTask.class, 	UserTask.class);
		classesByInterfaces.put(IManualTask.class, 	ManualTask.class);
		classesByInterfaces.put(IActivityParameter.class, 	ActivityParameter.class);
		classesByInterfaces.put(ISubprocess.class, 	Subprocess.class);
		classesByInterfaces.put(IExclusiveGateway.class, 	ExclusiveGateway.class);
		classesByInterfaces.put(IInclusiveGateway.class, 	InclusiveGateway.class);
		classesByInterfaces.put(IExclusiveEventGateway.class, 	ExclusiveEventGateway.class);
		classesByInterfaces.put(IParallelGateway.class, 	ParallelGateway.class);
		classesByInterfaces.put(IComplexGateway.class, 	ComplexGateway.class);
		classesByInterfaces.put(IStartEvent.class, 	StartEvent.class);
		classesByInterfaces.put(IStartSignal.class, 	StartSignal.class);
		classesByInterfaces.put(IStartMessage.class, 	StartMessage.class);
		classesByInterfaces.put(IStartTimer.class, 	StartTimer.class);
		classesByInterfaces.put(IStartMultiple.class, 	StartMultiple.class);
		classesByInterfaces.put(ITrigger.class, 	Trigger.class);
		classesByInterfaces.put(IStartConditional.class, 	StartConditional.class);
		classesByInterfaces.put(IIntermediateCatchingSignal.class, 	IntermediateCatchingSignal.class);
		classesByInterfaces.put(IIntermediateCatchingError.class, 	IntermediateCatchingError.class);
		classesByInterfaces.put(IIntermediateCatchingMessage.class, 	IntermediateCatchingMessage.class);
		classesByInterfaces.put(IIntermediateCatchingTimer.class, 	IntermediateCatchingTimer.class);
		classesByInterfaces.put(IIntermediateCatchingConditional.class, 	IntermediateCatchingConditional.class);
		classesByInterfaces.put(IIntermediateCatchingCancel.class, 	IntermediateCatchingCancel.class);
		classesByInterfaces.put(IIntermediateCatchingCompensation.class, 	IntermediateCatchingCompensation.class);
		classesByInterfaces.put(IIntermediateCatchingLink.class, 	IntermediateCatchingLink.class);
		classesByInterfaces.put(IIntermediateCatchingMultiple.class, 	IntermediateCatchingMultiple.class);
		classesByInterfaces.put(IIntermediateEvent.class, 	IntermediateEvent.class);
		classesByInterfaces.put(IIntermediateThrowingSignal.class, 	IntermediateThrowingSignal.class);
		classesByInterfaces.put(IIntermediateThrowingMessage.class, 	IntermediateThrowingMessage.class);
		classesByInterfaces.put(IIntermediateThrowingCompensation.class, 	IntermediateThrowingCompensation.class);
		classesByInterfaces.put(IIntermediateThrowingLink.class, 	IntermediateThrowingLink.class);
		classesByInterfaces.put(IIntermediateThrowingMultiple.class, 	IntermediateThrowingMultiple.class);
		classesByInterfaces.put(IEndSignal.class, 	EndSignal.class);
		classesByInterfaces.put(IEndEvent.class, 	EndEvent.class);
		classesByInterfaces.put(IEndError.class, 	EndError.class);
		classesByInterfaces.put(IEndMessage.class, 	EndMessage.class);
		classesByInterfaces.put(IEndCancel.class, 	EndCancel.class);
		classesByInterfaces.put(IEndCompensation.class, 	EndCompensation.class);
		classesByInterfaces.put(IEndMultiple.class, 	EndMultiple.class);
		classesByInterfaces.put(IEndTerminate.class, 	EndTerminate.class);
		classesByInterfaces.put(IFlowConnector.class, 	FlowConnector.class);
		classesByInterfaces.put(IProperty.class, 	Property.class);
		classesByInterfaces.put(IInputCoupling.class, 	InputCoupling.class);
		classesByInterfaces.put(IOutputCoupling.class, 	OutputCoupling.class);
		classesByInterfaces.put(IParameter.class, 	Parameter.class);
		classesByInterfaces.put(IAnalystNotes.class, 	AnalystNotes.class);
		classesByInterfaces.put(IProjectDocumentation.class, 	ProjectDocumentation.class);
		classesByInterfaces.put(IAnalystNote.class, 	AnalystNote.class);
		classesByInterfaces.put(IDocumentation.class, 	Documentation.class);
		classesByInterfaces.put(IDescription.class, 	Description.class);
		classesByInterfaces.put(IExpression.class, 	Expression.class);
		classesByInterfaces.put(ITextAnnotation.class, 	TextAnnotation.class);
		classesByInterfaces.put(IGroup.class, 	Group.class);
		classesByInterfaces.put(IScenario.class, 	Scenario.class);
		
		// create and register the factory
		MFFactory modelFactory = new MFFactory(IBPMProject.class, 
				classesByQName, 
				rootClassesByQName,
				leafRootClassesByQName,
				rootPublicTypes,
				classesByInterfaces, 
				qNamesByInterfaces, 
				classesByFilters, 
				customConstructors, 
				"com.cyderex.bpm.internal.model", 
				modelId);
		// Registered before the key set is built, since the elementsByUUID key below is given this
		// same factory instance.
		MFRegistry.registerModelFactory(modelId, modelFactory);

		// create and register the function context
		XPathFunctionContext funcCtx = new XPathFunctionContext();
		// A default Jaxen XPathFunctionContext already carries the standard XPath function
		// library. Registering under a null namespace makes each function callable without a
		// prefix, and the "id" name replaces the built-in id() in this context with MFElement's
		// version.
		funcCtx.registerFunction(null, "id", new MFElement.IdFunction());
		// Provides a key() function; the named indexes it can look up are the XPathKey entries
		// registered at the end of this method.
		funcCtx.registerFunction(null, "key", new MFElement.KeyFunction());
		// Adds a get-by-qname function backed by MFElement, also callable without a prefix.
		funcCtx.registerFunction(null, "get-by-qname", new MFElement.GetByQNameFunction());
		
		// Filed under the same model id, so XPath evaluated for "bpm" sees the three functions
		// above.
		MFRegistry.registerFunctionContext(modelId,funcCtx);
		
		//create and registry keyset
		List<XPathKey> keys = Lists.newArrayList();
		// Indexes FlowConnector elements by the value of their to attribute. For example, a lookup
		// in incomingFlowConnectors with value "A" returns the connectors whose to is "A", which
		// are the flows arriving at element A.
		keys.add(new XPathKey("incomingFlowConnectors", "FlowConnector", "@to"));
		// only IBPMElement instances go into the elementsByUUID key
		keys.add(new XPathKey("elementsByUUID", IBPMElement.class, "@uuid",	modelFactory));
		// Indexes Measurement elements by their connector attribute, so the measurements attached
		// to a given connector can be found by that connector's value.
		keys.add(new XPathKey("measurements", "Measurement", "@connector"));
		// Indexes ActivityParameter elements by their parameter attribute, which gives the
		// activity parameters that refer to a given parameter.
		keys.add(new XPathKey("activityParameters", "ActivityParameter", "@parameter"));
		// The key set is built from the finished list; keys appended to the list after this line
		// would not be part of the registered set.
		final XPathKeySet keySet = new XPathKeySet(keys);
		// Registered under the same model id as the function context, so the key() function has
		// these indexes to consult for "bpm".
		MFRegistry.registerKeySet(modelId, keySet);
		
		// register the bpm model converter
		MFRegistry.registerModelConverter(modelId, new BPMModelConverter(modelId));
	}
}
