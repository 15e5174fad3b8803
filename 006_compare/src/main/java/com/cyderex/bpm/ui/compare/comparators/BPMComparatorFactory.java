/*
 * Maps each BPM model interface to the structure comparator class used for elements of that type
 * and hands that table to the shared comparator factory base. Most element types map to
 * BPMIdComparator, which compares by id, reserves the uuid attribute and drops the uuid property
 * descriptor. The project and the analyst notes container use static comparators, and a few types
 * have dedicated comparators. The table is filled once in a static initializer, and the same map
 * is passed to every factory instance.
 */
package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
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
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractComparatorFactory;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * A BPM-specific comparator factory.
 * The {@link IMFStructureComparator}s created by this factory are used to compare elements shown 
 * in the structure viewer and define the validator used for each BPM element type.  
 */
public class BPMComparatorFactory 
		extends 
			AbstractComparatorFactory {
    
	/**
	 * Keys are public element interfaces and values are comparator classes, not instances. As a
	 * HashMap, a second put for the same interface silently replaces the first, and registration
	 * order carries no meaning.
	 */
	static final Map<Class<? extends IMFElement>, 
					 Class<? extends IMFStructureComparator>> 
									COMPARATORS_BY_TYPES = 
						new HashMap<
							Class<? extends IMFElement>, 
							Class<
								? 
								extends 
								IMFStructureComparator>>();
	
	
	static {
        // BPMProjectComparator is an MFStaticComparator fixed to IBPMProject, like
        // AnalystNotesComparator below for the notes container.
        COMPARATORS_BY_TYPES.put(
               IBPMProject.class, 
               BPMProjectComparator.class);
        COMPARATORS_BY_TYPES.put(
                IDescription.class, 
                DescriptionComparator.class);
        // AnalystNoteComparator extends AbstractCommentComparator for IAnalystNote, so single
        // notes are compared as comments rather than by id.
        COMPARATORS_BY_TYPES.put(
                IAnalystNote.class, 
                AnalystNoteComparator.class);
        COMPARATORS_BY_TYPES.put(
                IDocumentation.class, 
                DocumentationComparator.class);
        COMPARATORS_BY_TYPES.put(
                IAnalystNotes.class, 
                AnalystNotesComparator.class);
        // Project documentation maps to its own comparator, separate from the element-level
        // documentation entry above.
        COMPARATORS_BY_TYPES.put(
                IProjectDocumentation.class, 
                ProjectDocumentationComparator.class);
        // From here most entries use BPMIdComparator: elements are matched by id, with uuid added
        // as a reserved attribute and its descriptor removed while HIDE_UUID is set.
        COMPARATORS_BY_TYPES.put(
        		IProperty.class, 
        		BPMIdComparator.class);
        // Each end event variant is its own key; the map knows no subtype relations, so a new
        // variant interface needs its own entry here.
        COMPARATORS_BY_TYPES.put(
        		IEndError.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndEvent.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndMessage.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndSignal.class, 
        		BPMIdComparator.class);
        // Start event variants, including the generic IStartEvent, are registered one by one, as
        // are the end events above.
        COMPARATORS_BY_TYPES.put(
        		IStartConditional.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IStartEvent.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IStartMessage.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IStartSignal.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IStartTimer.class, 
        		BPMIdComparator.class);
        // These are intermediate catching variants; the remaining catching variants, cancel,
        // compensation, link and multiple, are registered further down.
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingConditional.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingError.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingMessage.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingSignal.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingTimer.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateEvent.class, 
        		BPMIdComparator.class);
        // Throwing variants follow the same id comparison as the catching ones.
        COMPARATORS_BY_TYPES.put(
        		IIntermediateThrowingMessage.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateThrowingSignal.class, 
        		BPMIdComparator.class);
        // Exclusive, inclusive and parallel gateways come here; complex and event-based exclusive
        // gateways are added later in the list.
        COMPARATORS_BY_TYPES.put(
        		IExclusiveGateway.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IInclusiveGateway.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IParallelGateway.class, 
        		BPMIdComparator.class);
        // Activities, and the connectors and couplings between them, all compare by id.
        COMPARATORS_BY_TYPES.put(
        		ISubprocess.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IServiceTask.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IUserTask.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IManualTask.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IFlowConnector.class, 
        		BPMIdComparator.class);
        // Input and output couplings are separate interfaces and so separate keys.
        COMPARATORS_BY_TYPES.put(
        		IInputCoupling.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IOutputCoupling.class, 
        		BPMIdComparator.class);
        // Lanes and groups are identified by id like the flow elements.
        COMPARATORS_BY_TYPES.put(
        		ILane.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IGroup.class, 
        		BPMIdComparator.class);
        // IParameter compares by id, while the IParameters container below gets its own
        // ParametersComparator; the two keys are distinct interfaces.
        COMPARATORS_BY_TYPES.put(
        		IParameter.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IParameters.class, 
        		ParametersComparator.class);
        // Pools compare by id just as lanes do.
        COMPARATORS_BY_TYPES.put(
        		IPool.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		ITrigger.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		ITextAnnotation.class, 
        		BPMIdComparator.class);
        // The following entries cover further variants of start, gateway, intermediate and end
        // events, each still compared by id.
        COMPARATORS_BY_TYPES.put(
        		IStartMultiple.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IComplexGateway.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IExclusiveEventGateway.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingCancel.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingCompensation.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingLink.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateCatchingMultiple.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateThrowingCompensation.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateThrowingLink.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IIntermediateThrowingMultiple.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndCancel.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndCompensation.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndMultiple.class, 
        		BPMIdComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IEndTerminate.class, 
        		BPMIdComparator.class);
        // IActivityParameter is a separate key from IParameter and needs its own entry even though
        // it uses the same comparator.
        COMPARATORS_BY_TYPES.put(
        		IActivityParameter.class, 
        		BPMIdComparator.class);
        // Expressions are one of the few types outside the id and static comparators, with a
        // dedicated comparator.
        COMPARATORS_BY_TYPES.put(
        		IExpression.class, 
        		ExpressionComparator.class);
        COMPARATORS_BY_TYPES.put(
        		IMeasurement.class, 
        		BPMIdComparator.class);
        // Measurements and scenarios close the table; a type absent from it gets nothing from this
        // map.
        COMPARATORS_BY_TYPES.put(
        		IScenario.class, 
        		BPMIdComparator.class);
    }
    
    /**
     * Constructs a BPM specific comparator factory.
     * @param compareManager the compare manager used to
     * create label providers, property descriptor factory,
     * tree configurations, etc.
     */
    public BPMComparatorFactory(
    		IMFCompareManager compareManager) {
        // The static map itself is passed, not a copy, so every factory instance shares one table.
        super(
        		compareManager, 
        		COMPARATORS_BY_TYPES);
    }


    /**
     * {@inheritDoc}
     */
	protected Constructor<? extends IMFStructureComparator> 
				getComparatorConstructor(
					Class<? extends IMFElement> publicType, 
					IProject project) {
		// Returns null for every type and project, so this class adds no project-specific
		// comparator constructor beyond the table.
		return null;
	}
}
