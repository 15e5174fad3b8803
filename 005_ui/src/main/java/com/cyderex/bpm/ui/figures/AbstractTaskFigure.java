/*
 * Contract for task figures, which expose a background figure and the content children a border
 * takes into account.
 */
package com.cyderex.bpm.ui.figures;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public interface AbstractTaskFigure extends IFigure {

  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
  IFigure getBackgroundFigure();

  List<IFigure> getContentChildrenForBorder();

}
