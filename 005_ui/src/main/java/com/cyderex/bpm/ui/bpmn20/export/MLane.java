/*
 * Models a lane of an exported process. Builder adds a TLane to the process's first lane set, and
 * the lane's diagram shape is created later through setBounds. Because these are two separate
 * steps, getShape returns null until setBounds has run.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TLaneSet;

import java.util.List;

import javax.xml.bind.JAXBElement;

public final class MLane extends MAbstractActivityContainer implements IDrawableElement {

  private final MProcess mProcess;
  public final JAXBElement<TLane> lane;
  /**
   * Not final, and null until setBounds assigns it.
   */
  private BPMNShape shape;

  private MLane(MProcess mProcess, JAXBElement<TLane> lane) {
    this.mProcess = Preconditions.checkNotNull(mProcess);
    this.lane = Preconditions.checkNotNull(lane);
  }

  public MProcess getMProcess() {
    return mProcess;
  }
  
  @Override
  public final BPMNShape getShape() {
    return shape;
  }

  public BPMNShape setBounds(Maker maker, Number x, Number y, Number width, Number height) {
    // Reuses the flow-node placement with the lane's own id. Calling it again adds another shape
    // to the plane and replaces the one kept here.
    this.shape = MFlowNode.FlowNodeBuilder.doPlace(this.lane.getValue().getId(), getMProcess(), maker, x, y, width, height);
    return getShape();
  }

  public static final class Builder extends AbstractIdNameBuilder<Builder> {
    
    private MProcess mProcess;
    
    public Builder(Maker maker) {
      super(maker);
    }
    
    public Builder mProcess(MProcess mProcess) {
      this.mProcess = mProcess;
      return this;
    }
    
    protected MProcess getMProcess() {
      return this.mProcess;
    }

    public MLane build() {
      // The process must be given through mProcess before build; otherwise this throws
      // NullPointerException.
      Preconditions.checkNotNull(this.mProcess);
      List<TLaneSet> laneSet = this.mProcess.process.getValue().getLaneSet();
      // Lanes share the first lane set. A set is created and appended only when the list is empty,
      // so repeated builds add their lanes to the same set.
      TLaneSet tLaneSet = laneSet.isEmpty() ? null : laneSet.get(0);
      if (tLaneSet == null) {
        tLaneSet = maker.getObjectFactory().createTLaneSet();
        laneSet.add(tLaneSet);
      }
      TLane tLane = maker.getObjectFactory().createTLane();
      tLane.setId(getId());
      tLane.setName(getName());
      JAXBElement<TLane> lane = maker.getObjectFactory().createLane(tLane);
      // The plain TLane goes into the set, while the MLane keeps the JAXB wrapper around that same
      // object.
      tLaneSet.getLane().add(tLane);
      return new MLane(this.mProcess, lane);
    }

  }

}
