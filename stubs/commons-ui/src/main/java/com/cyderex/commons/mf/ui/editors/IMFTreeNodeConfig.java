// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

import org.eclipse.gef.EditPolicy;

/** How the elements of a type show in a model tree: text, image, children, editing. */
public interface IMFTreeNodeConfig<E extends IMFElement> {
	IMFTreeNodePresentation getPresentation();

	/** The children shown under the element, in model order. */
	List<Object> getModelChildren(E element);

	EditPolicy createTreeContainerEditPolicy();

	IMFDirectEditHandler getDirectEditHandler();
}
