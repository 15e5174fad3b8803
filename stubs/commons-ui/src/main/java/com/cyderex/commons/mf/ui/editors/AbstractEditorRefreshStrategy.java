// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementChangedEvent;

import java.util.Collections;
import java.util.Set;

import org.eclipse.gef.GraphicalEditPart;

/** A refresh strategy of a graph editor: names the parts a model change refreshes. */
public abstract class AbstractEditorRefreshStrategy implements IMFEditorRefreshStrategy {
	public abstract void refresh(MFElementChangedEvent event, MFRefreshHandler<Object, GraphicalEditPart> eventHandler);

	/** The ids of the explorer views to refresh after the change: none. */
	public Set<String> getExplorerViewsToRefresh(IMFElement graphEditorElement, MFElementChangedEvent event) {
		return Collections.emptySet();
	}
}
