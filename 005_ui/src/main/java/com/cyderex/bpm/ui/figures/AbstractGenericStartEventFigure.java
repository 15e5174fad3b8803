/*
 * Marker base for start events, using AbstractEventFigure's double ellipse.
 */
package com.cyderex.bpm.ui.figures;

public abstract class AbstractGenericStartEventFigure 
	extends AbstractEventFigure {

}
