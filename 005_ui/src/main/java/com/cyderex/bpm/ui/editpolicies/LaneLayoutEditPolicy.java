/*
 * Lays out the children of a lane with the XY layout of the base policy, reporting zero as the
 * starting minimum for both coordinates. It moves the creation point of the first element in an
 * empty lane to the lane's client area origin and lets elements be dragged into another lane of
 * the same pool.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.ILane;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.CreateRequest;

public final class LaneLayoutEditPolicy extends BPMXYLayoutEditPolicy {

  public LaneLayoutEditPolicy(Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs) {
    super(nodeConfigs);
  }
  
  public int getStartingMinX() {
    return 0;
  }

  public int getStartingMinY() {
    return 0;
  }

  /**
   * In una lane vuota la creazione avviene nell'origine dell'area client.
   */
  @Override
  protected void updateCreateRequest(CreateRequest request) {
    // Only a non-root lane with no child edit parts is adjusted, and only when its content pane
    // already holds a figure; otherwise the request keeps the location where the user dropped it.
    if (!getHost().isRoot() && getHost().getChildren().isEmpty()) {
      IFigure figure = ((GraphicalEditPart) getHost()).getContentPane();
      if (figure.getChildren().size()>0) {
        // The client area origin is local to the content pane, so it is turned into absolute
        // coordinates before it replaces the request location.
        Point location = figure.getClientArea().getLocation();
        figure.translateToAbsolute(location);
        request.setLocation(location);
      }
    }
  }

  @Override
  protected boolean isEnableMoveAcrossBoudaries() {
    return true;
  }

  @Override
  protected boolean canMoveAcrossBoudaries(EditPart newParent, EditPart oldParent) {
    Object newParentModel = newParent.getModel();
    Object oldParentModel = oldParent.getModel();
    // Moving within the same lane is not a cross-boundary move. Both parents must be lanes and
    // belong to the identical pool instance.
    if (newParentModel==oldParentModel) return false; 
    if (!(newParentModel instanceof ILane)) return false; 
    if (!(oldParentModel instanceof ILane)) return false; 
    if (((ILane)newParentModel).getPool()!=((ILane)oldParentModel).getPool()) return false;
    return true;
  }
  
}
