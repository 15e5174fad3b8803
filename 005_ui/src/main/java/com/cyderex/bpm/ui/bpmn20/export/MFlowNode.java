/*
 * Shared base for exported diagram nodes. It holds a node's JAXB flow element together with its
 * BPMNShape, and its nested builder collects position and size and turns them into that shape.
 * place passes the builder's id, process and geometry to doPlace, which creates the shape,
 * registers it on the process plane and gives it bounds. doPlace is static, so lanes reuse it
 * without a builder.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNPlane;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.TFlowElement;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public abstract class MFlowNode<E extends TFlowElement> implements IDrawableElement {

  public final JAXBElement<E> flowElement;
  private final BPMNShape shape;
  
  MFlowNode(JAXBElement<E> flowElement, BPMNShape shape) {
    // Both parts are required, and a null one throws NullPointerException here, so getShape on a
    // node never returns null.
    this.flowElement = Preconditions.checkNotNull(flowElement);
    this.shape = Preconditions.checkNotNull(shape);
  }

  @Override
  public final BPMNShape getShape() {
    return shape;
  }

  public abstract static class FlowNodeBuilder<B extends FlowNodeBuilder<B, T, E>, T, E extends TFlowElement> extends AbstractFlowElementBuilder<B, E> {

    FlowNodeBuilder(Maker maker) {
      super(maker);
    }
    
    private Number x;

    /**
     * x and y are public, while width and height are only set from subclass builders, which seed
     * them with their defaults.
     */
    public final B x(Number x) {
      this.x = x;
      return (B) this;
    }

    private Number y;

    public final B y(Number y) {
      this.y = y;
      return (B) this;
    }

    private Number width;

    protected final B width(Number width) {
      this.width = width;
      return (B) this;
    }

    private Number height;

    protected final B height(Number height) {
      this.height = height;
      return (B) this;
    }
    
    /**
     * Each call appends a new shape to the plane, so calling build twice on one builder puts two
     * shapes with the same id into the diagram.
     */
    protected final BPMNShape place() {
      return doPlace(getId(), getMProcess(), maker, this.x, this.y, this.width, this.height);
    }
    
    public abstract T build();

    protected final static BPMNShape doPlace(String id, MProcess mProcess, Maker maker, Number x, Number y, Number width, Number height) {
      // Reads the plane straight from the process, so a null process fails here with
      // NullPointerException before anything is created.
      BPMNPlane plane = mProcess.plane;
      BPMNShape shape = maker.getObjectFactory().createBPMNShape();
      shape.setId("BPMNShape_"+id);
      // Links the shape to the model element by a QName that holds only the element id. For
      // example, id "Task_1" gives shape id "BPMNShape_Task_1" pointing at "Task_1".
      shape.setBpmnElement(new QName(id));
      JAXBElement<BPMNShape> shapeElement = maker.getObjectFactory().createBPMNShape(shape);    
      plane.getDiagramElement().add(shapeElement);
      
      Bounds bounds = maker.getObjectFactory().createBounds();
      // Each value is copied only when it is given, so x of 100 with y null sets X alone and
      // leaves Y as Bounds had it.
      if (x != null) {
        bounds.setX(x.doubleValue());
      }
      if (y!=null) {
        bounds.setY(y.doubleValue());
      }
      if (width!=null) {
        bounds.setWidth(width.doubleValue());
      }
      if (height!=null) {
        bounds.setHeight(height.doubleValue());
      }
      shape.setBounds(bounds);
      
      return shape;
    }

  }

}
