/*
 * Builds the sort ranks for children in the "bpm" model's trees by putting each BPM model
 * interface into a type-to-index map, in the order the calls are listed. The inherited comparator
 * calls fillIndicesMap with the first free index and the model id, and gets its labels from the
 * shared BPM element label provider. Every public model type that extends IBPMNode shares one
 * reserved rank, so diagram nodes fall into a single block between groups and text annotations.
 */
package com.cyderex.bpm.ui.viewers;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.viewers.MFTreeChildrenComparator;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;

public class BPMTreeChildrenComparator extends MFTreeChildrenComparator {
    /**
     * Shared instance; the private constructor leaves this as the only one, bound to the "bpm"
     * model id.
     */
    public static final BPMTreeChildrenComparator INSTANCE = new BPMTreeChildrenComparator();

    private BPMTreeChildrenComparator() {
		super("bpm");
		
	}
	
	@Override
	protected ILabelProvider getLabelProvider() {
		return (BPMElementLabelProvider.INSTANCE);
	}
	
	@Override
	protected void fillIndicesMap(Map<Class<? extends IMFElement>, Integer> indices, int index, String modelId) {
		indices.put(IBPMProject.class, index++);
		indices.put(IPool.class, index++);
	    indices.put(ILane.class, index++);
	    indices.put(IGroup.class, index++);
	    // Reserves a slot without mapping a type, so node types can be filled in after the
	    // explicit list. For example, starting at 0: project 0, pool 1, lane 2, group 3, nodes 4,
	    // text annotation 5.
	    final int bpmNodeIndex = index++;
	    indices.put(ITextAnnotation.class, index++);
	    indices.put(ITrigger.class, index++);
	    indices.put(IFlowConnector.class, index++);
	    indices.put(IParameters.class, index++);
	    indices.put(IParameter.class, index++);
	    indices.put(IProperty.class, index++);
	    indices.put(IMeasurement.class, index++);
	    indices.put(IScenario.class, index++);    
	    indices.put(IInputCoupling.class, index++);
	    indices.put(IOutputCoupling.class, index++);
	    indices.put(IActivityParameter.class, index++);    
	    indices.put(IDescription.class, index++);
	    indices.put(IAnalystNotes.class, index++);
	    indices.put(IAnalystNote.class, index++);
	    indices.put(IProjectDocumentation.class, index++);
	    indices.put(IDocumentation.class, index++);
	    indices.put(IExpression.class, index++);
	    //associate all bpmnodes to same index
	    for (Class<? extends IMFElement> publicType : MFRegistry.getModelFactory(modelId).getPublicTypesByQualifiedName().values()) {
	        if (IBPMNode.class.isAssignableFrom(publicType)) {
                // Throws IllegalStateException if a node type already has a rank, so none of the
                // explicitly ranked interfaces above may be a subtype of IBPMNode.
                Preconditions.checkState(indices.get(publicType)==null, publicType+" is already registered");
	            indices.put(publicType, bpmNodeIndex);
	        }
        }
	}
}
