// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;

/** Makes the comparator of each element type of a model. */
public interface IMFComparatorFactory {
	/** The comparator of the element, bound to it and its side, or null when its type is not compared. */
	IMFStructureComparator createComparator(IMFElement element, MFStructureDiffViewer.Side side);
}
