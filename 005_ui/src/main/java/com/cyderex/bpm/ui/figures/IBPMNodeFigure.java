/*
 * Joins five interfaces into one type for node figures without adding members of its own.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.editors.MFPieMenuControl;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

public interface IBPMNodeFigure extends IBPMFigure, IFakeConnectionOwnerFiguresProvider, MFPieMenuControl.IPieMenuFigure, IBPMWarningFigureManager, IScenarioFigure {

}
