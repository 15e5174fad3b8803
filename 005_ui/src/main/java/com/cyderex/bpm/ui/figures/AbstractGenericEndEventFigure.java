/*
 * Marker base for end events, using AbstractEventFigure's double ellipse.
 */
package com.cyderex.bpm.ui.figures;

public abstract class AbstractGenericEndEventFigure 
	extends AbstractEventFigure {

}
