/*
 * Choice gateway base that keeps AbstractGatewayFigure's diamond unchanged.
 */
package com.cyderex.bpm.ui.figures;

public abstract class AbstractChoiceGatewayFigure extends AbstractGatewayFigure {
}
