// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;
import com.cyderex.commons.mf.ui.figures.IMFFigure;

import java.util.List;

import org.eclipse.gef.EditPolicy;

/** How the graph editor shows one type of element as a node: figure, location, children, connections, policies. */
public interface IMFGraphNodeConfig {
	IMFGraphNodePresentation getPresentation();

	List<?> getModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context);

	List<?> getModelSourceConnections(IMFElement modelElem);

	List<?> getModelTargetConnections(IMFElement modelElem);

	IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context);

	IMFDirectEditHandler getDirectEditHandler();

	EditPolicy createGraphicalNodeEditPolicy();

	MFLayoutEditPolicy createLayoutEditPolicy();
}
