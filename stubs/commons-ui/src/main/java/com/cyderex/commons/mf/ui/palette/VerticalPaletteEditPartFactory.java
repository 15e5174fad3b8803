// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.palette;

import org.eclipse.gef.ui.palette.PaletteEditPartFactory;

/** GEF's palette edit parts: drawers stacked vertically, as the palette viewer's layout preferences say. */
public class VerticalPaletteEditPartFactory extends PaletteEditPartFactory implements IMFPaletteEditPartFactory {
}
