/*
 * Declares a draw2d figure type with one extra query, isNotShownInScenario, for scenario handling.
 */
package com.cyderex.bpm.ui.figures;

import org.eclipse.draw2d.IFigure;

public interface IScenarioFigure extends IFigure {

	boolean isNotShownInScenario();
	
}
