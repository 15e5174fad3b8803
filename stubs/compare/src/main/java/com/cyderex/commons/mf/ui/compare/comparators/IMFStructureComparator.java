// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;

import java.util.List;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.core.resources.IProject;

/**
 * A model element in a compare: its children are compared by key ({@link #equals}), its own
 * content through its property descriptors. Copying into it (as a parent) adds, replaces or
 * removes elements of its model.
 */
public interface IMFStructureComparator extends IStructureComparator, ITypedElement, IEditableContent {
	IMFElement getElement();

	IProject getProject();

	IMFCompareManager getCompareManager();

	/** The model (side of the compare) the element belongs to. */
	MFStructureDiffViewer.Side getSide();

	/** Binds the comparator to an element of a side; called once, by the factory. */
	void init(IMFElement element, MFStructureDiffViewer.Side side);

	boolean hasPropertyDescriptors();

	/** New descriptors of the element's properties (a new, modifiable list each time). */
	List<IPropertyDescriptor> getPropertyDescriptors();

	/** Whether the element's own properties are the same as those of the other's element. */
	boolean contentEquals(IMFStructureComparator other);
}
