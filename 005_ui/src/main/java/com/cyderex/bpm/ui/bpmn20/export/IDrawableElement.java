/*
 * Exposes the diagram shape of an exported element that gets drawn.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpmn20.internal.model.BPMNShape;

public interface IDrawableElement {

	BPMNShape getShape();

}
