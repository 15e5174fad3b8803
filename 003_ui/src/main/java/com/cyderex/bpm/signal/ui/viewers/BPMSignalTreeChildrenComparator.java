/*
 * Sets the order of a bpmSignal element's children in the tree under the "bpmsignal" model id,
 * supplying the shared label provider and ranking child types through the indices map.
 */
package com.cyderex.bpm.signal.ui.viewers;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.viewers.MFTreeChildrenComparator;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;

/**
 * This class provides the comparator for ordering the children of a bpmSignal
 * in the tree.
 */
public final class BPMSignalTreeChildrenComparator extends MFTreeChildrenComparator {

	/**
	 * Shared instance; the public constructor still allows more.
	 */
	public static final BPMSignalTreeChildrenComparator INSTANCE = new BPMSignalTreeChildrenComparator();

	public BPMSignalTreeChildrenComparator() {
		super("bpmsignal");
	}

	/**
	 * Gives the base comparator the same label provider the signal tree nodes use.
	 */
	protected ILabelProvider getLabelProvider() {
		return BPMSignalElementLabelProvider.INSTANCE;
	}

	@Override
	protected void fillIndicesMap(Map<Class<? extends IMFElement>, Integer> indices, int index, String modelId) {
		// Post-increment gives consecutive ranks in listed order: starting at index 3, ISignal
		// gets 3 and IDocumentation 8. The incremented value is not returned to the caller.
		indices.put(ISignal.class, index++);
		indices.put(IParameter.class, index++);
		indices.put(IAnalystNotes.class, index++);
		indices.put(IAnalystNote.class, index++);
		indices.put(IProjectDocumentation.class, index++);
		indices.put(IDocumentation.class, index++);
	}
}
