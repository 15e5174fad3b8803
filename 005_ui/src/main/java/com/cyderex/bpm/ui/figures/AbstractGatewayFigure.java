/*
 * Base for gateway figures drawn as a 26 by 26 diamond, without an outline, inside a
 * diamond-shaped shadow border. The figure acts as its own ManhattanRaysProvider, so routing asks
 * it for preferred rays. Every outgoing connection leaves to the right, and no target rays are
 * given. The preferred size snaps onto a 10-unit grid with the first FigureHelper flag true and
 * the second false.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.editors.ManhattanRayHelper;
import com.cyderex.commons.mf.ui.editors.ManhattanRaysProvider;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.Diamond;
import com.cyderex.commons.mf.ui.figures.FigureHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Ray;

public abstract class AbstractGatewayFigure 
	extends AbstractBPMWrappingFigure 
	implements ManhattanRaysProvider {

  /*--------------------------------------------------------------
   * NESTED CLASSES
   *--------------------------------------------------------------*/
  private class InnerDiamond 
    extends Diamond implements AbstractWrappingFigure.IInnerFigure {

    public InnerDiamond(final Dimension size) {
      super(size);
      setOutline(false);
    }

    @Override
    public IFigure getOwnerFigure() {
      return AbstractGatewayFigure.this;
    }    
  }

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
  private static final Dimension DIM = new Dimension(26, 26);

  /*--------------------------------------------------------------
   * CONSTRUCTORS
   *--------------------------------------------------------------*/
  public AbstractGatewayFigure() {
    super();
    // Uses the diamond shadow border to follow the shape.
    setBorder(BorderProvider.getDiamondShadowBorder());
  }

  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
  @Override
  public Dimension getPreferredSize(final int wHint, final int hHint) {
    final Dimension dim = super.getPreferredSize(wHint, hHint);
    return FigureHelper.getPreferredSizeFitToGrid(dim, 
      true, false, 10);
  }

  @Override
  protected ManhattanRaysProvider getManhattanRaysProvider() {
    // Hands back this figure so that the ray methods below decide connection directions.
    return this;
  }

  @Override
  protected final AbstractWrappingFigure.IInnerFigure createInnerFigure() {
    // Each call creates a new diamond at the shared 26 by 26 size.
    return new InnerDiamond(DIM);
  }
  
	/*--------------------------------------------------------------
	 * {@link ManhattanRaysProvider}
	 *--------------------------------------------------------------*/	
  @Override
  public final Map<Connection, Ray> computePreferredSourceRays(final List<Connection> connections, 
  																													   final Map<Connection, Double> valuesMap) {
  	// Each connection is mapped to ManhattanRayHelper.RIGHT whatever its value in valuesMap. An
  	// empty list gives an empty map, and a connection listed twice keeps a single entry.
  	final Map<Connection, Ray> map = new HashMap<Connection, Ray>();
  	
  	final int size = connections.size();
  	
  	boolean upFound = false, downFound = false;
  	Connection conn;
  	Ray ray;
  	Double value;
  	
  	for(int i = 0; i < size; i++) {
  	  conn = connections.get(i);
  	  ray = ManhattanRayHelper.RIGHT;
  	  
  	  value = valuesMap.get(conn);
  	  if(value != null) {
    	  if(!upFound && value > 0d) {
    	    upFound = true;
    	  } else if(!downFound && value < 0d) {
    	    downFound = true;
    	  }
  	  }
  	  
  	  map.put(conn, ray);
  	}
  	
  	return map;
  }

	@Override
	public Map<Connection, Ray> computePreferredTargetRays(final List<Connection> connections,
																												 final Map<Connection, Ray> preferredSourceRayMap) {
		// Always returns null, so no target rays are computed here.
		return null;
	}

}
