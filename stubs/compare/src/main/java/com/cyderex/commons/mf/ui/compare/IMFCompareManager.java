// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.comparators.IMFComparatorFactory;
import com.cyderex.commons.mf.ui.compare.properties.IMFPropertyDescriptorFactory;

import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/** What a model contributes to the compare of its files: labels, comparators, properties, viewers. */
public interface IMFCompareManager {
	String getName();

	/** The compare type of the element nodes (content merge viewers are registered for it). */
	String getElementType();

	String getModelId();

	String getFileExtension();

	IMFCompareLabelProvider<IMFElement> getCompareLabelProvider();

	IMFComparatorFactory getComparatorFactory();

	IMFPropertyDescriptorFactory getPropertyDescriptorFactory();

	/** The children of an element compared under it, in tree order. */
	List<IMFElement> getChildren(IMFElement element);

	MFImportContext createImportContext(IMFRootElement sourceRootElement, IMFRootElement targetRootElement,
			UndoManager.CompoundOperation compOp, IProject editedProject);

	MFStructureDiffViewer createStructureDiffViewer(Composite parent, CompareConfiguration cc);
}
