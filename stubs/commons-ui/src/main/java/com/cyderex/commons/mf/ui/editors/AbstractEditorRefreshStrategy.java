// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementChangedEvent;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.GraphicalEditPart;

/**
 * A refresh strategy of a graph editor: names the parts a model change refreshes, and whether the change also
 * refreshes the page's title, the bookmarks of the root figure, the custom bookmark layers and explorer views.
 */
public abstract class AbstractEditorRefreshStrategy implements IMFEditorRefreshStrategy {
	public abstract void refresh(MFElementChangedEvent event, MFRefreshHandler<Object, GraphicalEditPart> eventHandler);

	/** The ids of the explorer views to refresh after the change: none. */
	public Set<String> getExplorerViewsToRefresh(IMFElement graphEditorElement, MFElementChangedEvent event) {
		return Collections.emptySet();
	}

	/** Whether the title of the page showing the element changes: no. */
	public boolean refreshTitle(IMFElement graphEditorElement, MFElementChangedEvent event) {
		return false;
	}

	/** Whether the root figure's bookmarks (tabs of pools, lanes ...) are built again: no. */
	public boolean refreshBookmarkRootFigure(IMFElement graphEditorElement, MFElementChangedEvent event) {
		return false;
	}

	/** Whether the custom bookmark layers of the page are built again: no. */
	public boolean refreshCustomLayers(List<AbstractMFCustomBookmarkLayer> customLayers, IMFElement graphEditorElement,
			MFElementChangedEvent event) {
		return false;
	}
}
