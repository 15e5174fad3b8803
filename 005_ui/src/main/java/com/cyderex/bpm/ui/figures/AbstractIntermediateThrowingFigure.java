/*
 * Marker base for throwing intermediate events, using AbstractEventFigure's double ellipse.
 */
package com.cyderex.bpm.ui.figures;

public abstract class AbstractIntermediateThrowingFigure 
	extends AbstractEventFigure {

}
