// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.palette;

import org.eclipse.gef.palette.PaletteDrawer;

/** A labelled group of tool entries of the palette (a GEF drawer). */
public class MFPaletteToolbar extends PaletteDrawer {
	public MFPaletteToolbar(String label) {
		super(label);
	}
}
