/*
 * Orders structure diff nodes first by the category of their element's public type, as given by
 * the BPM tree children comparator, and then by the wrapped comparator. Nodes it cannot classify
 * fall into category 0.
 */
package com.cyderex.bpm.ui.compare;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;

import java.util.Comparator;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * A {@link ViewerComparator} that sorts the structure diff nodes by the
 * category of their BPM element public type.
 * 
 */
public class BPMStructureDiffViewerComparator extends ViewerComparator {
	
	/**
	 * A single shared instance; the constructor is private.
	 */
	public static final BPMStructureDiffViewerComparator INSTANCE = 
	new BPMStructureDiffViewerComparator();
	
	private BPMStructureDiffViewerComparator() {
		// BPM elements are ordered by the BPM tree children comparator, 
		// everything else by case-insensitive string order
		super(new Comparator<Object>() {

			@SuppressWarnings("unchecked")
			public int compare(Object obj1, Object obj2) {
				if(obj1 instanceof IBPMElement && obj2 instanceof IBPMElement) {
					return BPMTreeChildrenComparator.INSTANCE.compare(obj1, obj2);
				}
				// Any pair that is not two BPM elements is cast to String, so both values must be
				// strings.
				return String.CASE_INSENSITIVE_ORDER.compare((String)obj1, (String)obj2);
			}

		});
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int category(Object element) {
		if(element instanceof DiffNode) {
			DiffNode diffElement = (DiffNode)element;
			IMFStructureComparator comp = null;
			// The right side is tried first, then the left, then the ancestor, so a node present
			// on only one side still finds its element.
			if(diffElement.getRight() instanceof IMFStructureComparator) {
				comp = (IMFStructureComparator)diffElement.getRight();
			} else if(diffElement.getLeft() instanceof IMFStructureComparator) {
				comp = (IMFStructureComparator)diffElement.getLeft();
			} else if(diffElement.getAncestor() instanceof IMFStructureComparator) {
				comp = (IMFStructureComparator)diffElement.getAncestor();
			}
			Class<?> publicType = null;
			if(comp != null) {
				try {
					publicType = comp.getElement().getPublicType();
					return BPMTreeChildrenComparator.INSTANCE.getCategory(publicType);
				} catch (RuntimeException e) {
					Logs.logError(
							e, 
							"Missing category for the following public type '"+publicType+"'", 
							BPMComparePlugin.getDefault().getBundle());
				}
			}
		}
		return 0;
	}
	
}
