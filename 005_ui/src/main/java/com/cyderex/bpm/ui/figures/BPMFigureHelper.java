/*
 * Holds shared settings for BPM figures, such as colours, corner arcs, the selection border,
 * indent borders and the tooltip switch. It also collects lane figures from a figure tree.
 * DynamicBPMDiagramImage declares a pair of hooks named for the steps before and after exporting.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.borders.MFSidesBorder;

import java.util.Set;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.swt.graphics.Color;

public class BPMFigureHelper {

  /*--------------------------------------------------------------
   * NESTED CLASSES
   *--------------------------------------------------------------*/
  public static interface DynamicBPMDiagramImage extends IFigure {
		
		void preExporting();

		void postExporting();

  }

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
	public static final Color TOOLTIP_BG_COLOR = new Color(null, 206, 203, 190);
  public final static int ROUNDING_ARC = 5;
  /**
   * The shadow arc equals the rounding arc, so shadow corners match the rounded shape.
   */
  public final static int SHADOW_ARC = ROUNDING_ARC;
  public final static Color SELECTED_FG_COLOR = new Color(null, 179, 0, 0);
  public final static MFSidesBorder SELECTION_BORDER = 
  	BorderProvider.getStyledLineBorder(SELECTED_FG_COLOR, 3, 1);
	public static final boolean ENABLE_TOOL_TIP = "".equals("2");
	/**
	 * Indents content with a 16-pixel left margin only.
	 */
	public final static Border INDENT_BORDER = new MarginBorder(0, 16, 0, 0);
	/**
	 * Double indent with a 32-pixel left margin.
	 */
	public final static Border INDENT_BORDER_X2 = new MarginBorder(0, 32, 0, 0);

	/*--------------------------------------------------------------
	 * METHODS
	 *--------------------------------------------------------------*/
	public static final void findLaneFigures(final IFigure figure, final Set<LaneFigure> laneFigures) {
		// Searches depth first and stops descending at each LaneFigure, so lanes nested inside a
		// lane are not collected. Because the results go into a Set, a lane reached twice is
		// stored once.
		if(figure == null) {
			return;
		}
		if(figure instanceof LaneFigure) {
			laneFigures.add((LaneFigure)figure);
		} else {
			for(final Object child : figure.getChildren()) {
				findLaneFigures((IFigure)child, laneFigures);
			}
		}
	}

}
