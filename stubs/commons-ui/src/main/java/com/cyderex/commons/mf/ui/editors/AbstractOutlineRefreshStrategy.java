// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.MFElementChangedEvent;

import org.eclipse.gef.EditPart;

/** A refresh strategy of the outline: names the tree parts a model change refreshes. */
public abstract class AbstractOutlineRefreshStrategy implements IMFOutlineRefreshStrategy {
	protected abstract void refreshOutline(MFElementChangedEvent event, MFRefreshHandler<Object, EditPart> handler);
}
