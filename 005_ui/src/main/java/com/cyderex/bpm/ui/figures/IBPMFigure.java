/*
 * Constants shared by BPM figures: name abbreviation width and grid spacing.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.figures.IMFFigure;

public interface IBPMFigure extends IMFFigure {

	int ABBREVIATE_NAME_WIDTH = 25;
	
	int GRID_SPACING = 10;

}
