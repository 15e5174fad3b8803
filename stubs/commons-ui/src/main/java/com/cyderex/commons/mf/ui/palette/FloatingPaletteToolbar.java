// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.palette;

/** A group of tool entries of the palette that can be closed, shown as a GEF drawer. */
public class FloatingPaletteToolbar extends MFPaletteToolbar {
	public FloatingPaletteToolbar(String label) {
		super(label);
	}
}
