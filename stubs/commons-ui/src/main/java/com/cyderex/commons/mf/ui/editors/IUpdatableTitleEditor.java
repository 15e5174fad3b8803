// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.swt.graphics.Image;

/** An editor whose title image can be replaced (e.g. marked read-only). */
public interface IUpdatableTitleEditor {
	void updatedTitleImage(Image image);
}
