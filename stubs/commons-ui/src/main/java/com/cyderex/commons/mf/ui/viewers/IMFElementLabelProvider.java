// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

/** Texts and images of the elements of a model, and of their types. */
public interface IMFElementLabelProvider extends ILabelProvider {
	/** Longest text shown for a property value (longer ones are abbreviated); 0: no limit. */
	int PROPERTY_ABBREVIATE_WIDTH = 80;

	/** Longest text shown for a label in a list or table (longer ones are abbreviated). */
	int DEFAULT_ABBREVIATE_WIDTH = 80;

	/** The text of the type of an element (or of a public type). */
	String getGenericText(Object object);

	/** The image of the type of an element (or of a public type). */
	Image getGenericImage(Object object);
}
