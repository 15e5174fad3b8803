/*
 * Intermediate catching event whose look depends on whether the model's parent element is an
 * IAssociatedEventsHolder, tracked as "in task". In that mode updateFigure removes the title and
 * spacer and shrinks the ellipse to 18 by 18, with no outline, border, ring distance, inner ring
 * or line width. The shadow border and shadow bounds are also dropped, the image ratio becomes
 * 14/30, grid snapping loses its first flag, and every source connection is routed downward.
 * Outside that mode the figure behaves like AbstractEventFigure, and both ray methods return null.
 * The mode lives in a nullable Boolean that stays unset until the first updateFigure.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.editors.ManhattanRayHelper;
import com.cyderex.commons.mf.ui.editors.ManhattanRaysProvider;
import com.cyderex.commons.mf.ui.figures.DoubleEllipse;
import com.cyderex.commons.mf.ui.figures.FigureHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;

public abstract class AbstractIntermediateCatchingFigure 
	extends AbstractEventFigure implements ManhattanRaysProvider {

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
  private Boolean inTask;
  /**
   * The ellipse size used while in task mode.
   */
  private final static Dimension REDUCED_DIM = new Dimension(18, 18);
  /**
   * Holds the spacer so that updateFigure can detach it later.
   */
  private IFigure preAddInnerFigure;
  
  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
  private final void setInTask(final boolean inTask) {
  	// Returns early when the mode is unchanged, and a null field means the first call always
  	// applies a border.
  	if(this.inTask != null && this.inTask.booleanValue() == inTask) {
  		return;
  	}
  	
  	this.inTask = inTask;
  	if(inTask) {
  		// In task mode the figure has no border at all, and outside it the circular shadow border
  		// comes back.
  		setBorder(null);
  	} else {
  		setBorder(BorderProvider.getCircleShadowBorder());
  	}
  }

  protected final boolean isInTask() {
  	// An unset mode counts as not in task.
  	return Boolean.TRUE.equals(this.inTask);
  }
  
  @Override
  public Rectangle getShadowBorderBounds() {
  	if(isInTask()) {
  		// No shadow bounds are reported while in task mode.
  		return null;  		
  	}
  	return super.getShadowBorderBounds();
  }

  @Override
  protected void preAddInnerFigure() {
  	// Keeps the spacer reference instead of only adding it as the base class does.
  	preAddInnerFigure = createFooFigure();
    add(preAddInnerFigure, new GridData(
      SWT.CENTER, SWT.CENTER, false, false));
    
  }

  @Override
  public final Dimension getPreferredSize(final int wHint, final int hHint) {
  	final Dimension dim = super.getPreferredSize(wHint, hHint);
    // In task mode the first grid flag is false, and outside it this matches AbstractEventFigure's
    // true, false call.
    return FigureHelper.getPreferredSizeFitToGrid(dim, 
      !isInTask(), false, 10);
  }
  
  @Override
  public final void updateFigure(final IMFElement model, 
  															 final GraphicalViewer editPartViewer) {

  	// A null model leaves the parent null, so instanceof fails and the figure is not in task.
  	final IMFElement parent = (model != null ? model.getParentElement()
  																						: null);  	
  	final boolean inTask = parent instanceof IAssociatedEventsHolder;
    setInTask(inTask);
    if(isInTask()) {
    	final IFigure titleFigure = getTitleFigure();
      // The title and spacer are removed only while they still have a parent, which makes repeated
      // updates harmless.
      if(titleFigure != null && titleFigure.getParent() != null) {
        titleFigure.getParent().remove(titleFigure);
      }
      if(preAddInnerFigure != null && preAddInnerFigure.getParent() != null) {
        preAddInnerFigure.getParent().remove(preAddInnerFigure);
      }
      final DoubleEllipse doubleEllipse = getDoubleEllipse();
    	// Passes a copy so the ellipse cannot change the shared constant.
    	doubleEllipse.setEllipseSize(REDUCED_DIM.getCopy());
    	doubleEllipse.setOutline(false);
    	doubleEllipse.setBorder(null);
    	doubleEllipse.setDistance(0);
    	doubleEllipse.setInnerVisible(false);
    	doubleEllipse.setLineWidth(0);
    }
  	
    // The superclass update runs after the task-mode changes have been applied.
    super.updateFigure(model, editPartViewer);
  }

  @Override
  protected final double getImageRatio() {
  	if(isInTask()) {
  		// 14 / 30 is about 0.467.
  		return 14d/30d;// wanted dim / event dim
  	}
  	return super.getImageRatio();
  }
  
	/*--------------------------------------------------------------
	 * {@link ManhattanRaysProvider}
	 *--------------------------------------------------------------*/	
	@Override
	protected ManhattanRaysProvider getManhattanRaysProvider() {
		return this;
	}

  @Override
  public final Map<Connection, Ray> computePreferredSourceRays(final List<Connection> connections, 
															 final Map<Connection, Double> valuesMap) {
	// In task mode every source connection is mapped to DOWN, and otherwise null is returned.
	if(isInTask()) {
		final Map<Connection, Ray> map = new HashMap<Connection, Ray>();
		for(final Connection conn : connections) {
		  map.put(conn, ManhattanRayHelper.DOWN);
		}
		return map;
	}
	return null;
  }

	@Override
	public Map<Connection, Ray> computePreferredTargetRays(final List<Connection> connections,
																												 final Map<Connection, Ray> preferredSourceRayMap) {
		// Always returns null, so no target rays are computed here.
		return null;
	}

}
