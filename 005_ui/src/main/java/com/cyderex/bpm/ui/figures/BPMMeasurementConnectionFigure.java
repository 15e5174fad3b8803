/*
 * Measurement connection that shows or hides itself by scenario. Each update records whether the
 * referenced element is not shown in the viewer's scenario, and each paint first lets
 * ScenariosHelper adjust the graphics.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.commons.mf.AbstractFakeConnection;

import org.eclipse.draw2d.Graphics;
import org.eclipse.gef.GraphicalViewer;

/**
 * MeasurementConnectionFigure is extended without type arguments, hence the rawtypes suppression.
 */
@SuppressWarnings("rawtypes")
public abstract class BPMMeasurementConnectionFigure 
	extends MeasurementConnectionFigure 
	implements IScenarioFigure {

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
  private boolean hideInScenario;

	/*--------------------------------------------------------------
	 * METHODS
	 *--------------------------------------------------------------*/	
  @Override
	public final void paint(final Graphics graphics) {
	  // update graphics for scenario
	  ScenariosHelper.updateFigureGraphics(this, graphics);
	  
	  // The superclass paints with graphics already adjusted for the scenario.
	  super.paint(graphics);
	}
	
  @Override
  public final void update(final AbstractFakeConnection model, 
  												 final GraphicalViewer editPartViewer) {
		super.update(model, editPartViewer);
		// The flag is refreshed only after the superclass update and stays false until the first
		// update.
		hideInScenario = ScenariosHelper.isNotShownInScenario( 
			model.getReferencedElement(), 
			editPartViewer);
	}
	
	@Override
	public final boolean isNotShownInScenario() {
		return hideInScenario;
	}
	
}
