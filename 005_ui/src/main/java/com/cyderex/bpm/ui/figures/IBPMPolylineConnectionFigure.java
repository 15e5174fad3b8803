/*
 * Joins the polyline connection and scenario figure interfaces into one type, adding no members.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.figures.IPolylineConnectionFigure;

public interface IBPMPolylineConnectionFigure extends IPolylineConnectionFigure, IScenarioFigure {

}
