// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.palette;

import org.eclipse.gef.EditPartFactory;

/** The factory of the edit parts of a graph editor's palette viewer. */
public interface IMFPaletteEditPartFactory extends EditPartFactory {
}
