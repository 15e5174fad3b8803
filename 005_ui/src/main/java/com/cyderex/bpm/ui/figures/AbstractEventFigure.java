/*
 * Base for event figures that draw a 25 by 25 double ellipse as the wrapped inner figure of
 * AbstractBPMWrappingFigure, inside a circular shadow border. Before the ellipse is added, a
 * fixed-size empty spacer is put into a centred GridData cell. The preferred size snaps onto a
 * 10-unit grid with both FigureHelper flags true.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.DoubleEllipse;
import com.cyderex.commons.mf.ui.figures.FigureHelper;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public abstract class AbstractEventFigure extends AbstractBPMWrappingFigure {

  /*--------------------------------------------------------------
   * NESTED CLASSES
   *--------------------------------------------------------------*/
  private class InnerDoubleEllipse 
    extends DoubleEllipse implements AbstractWrappingFigure.IInnerFigure {

    public InnerDoubleEllipse(final Dimension size) {
      super(size);
      setOutline(false);
      
    }

    /**
     * A zero width or height is left at zero, and any other value is forced to the preferred
     * ellipse size. For example, bounds of 30 by 25 with a 25 by 25 preference become 25 by 25.
     */
    @Override
    public Rectangle getBounds() {
      final Rectangle bounds = super.getBounds();
      final Dimension preEllDim = getPreferredEllipseSize();
      
      if (bounds != null && preEllDim != null) {
        
        if (bounds.width != 0 && bounds.width != preEllDim.width) {
          bounds.width = preEllDim.width;
        }
        if (bounds.height != 0 && bounds.height != preEllDim.height) {
          bounds.height = preEllDim.height;
        }
        
      }
      
      return super.getBounds();
    }

    @Override
    public IFigure getOwnerFigure() {
      // Returns the enclosing event figure, not the ellipse itself.
      return AbstractEventFigure.this;
    }    
  }

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
  private static final Dimension DIM = new Dimension(25, 25);

  /*--------------------------------------------------------------
   * CONSTRUCTORS
   *--------------------------------------------------------------*/
  public AbstractEventFigure() {
    super();
    // Uses the circular shadow border to match the round shape.
    setBorder(BorderProvider.getCircleShadowBorder());
  }

  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
  @Override
  public Dimension getPreferredSize(final int wHint, final int hHint) {
    final Dimension dim = super.getPreferredSize(wHint, hHint);
    return FigureHelper.getPreferredSizeFitToGrid(dim, 
      true, true, 10);
  }

  /**
   * Builds a spacer 10 wide and (40 - 25) / 2 = 7 high, with integer division. Preferred, minimum
   * and maximum sizes are all equal, so layout cannot stretch it. Its colours are cleared so it
   * paints nothing of its own.
   */
  protected static final IFigure createFooFigure() {
    final IFigure figure = new Figure();
    figure.setBackgroundColor(null);
    figure.setForegroundColor(null);
    final Dimension dim = new Dimension(
      10, 
      (40 - DIM.height) / 2);
    figure.setPreferredSize(dim);
    figure.setMinimumSize(dim);
    figure.setMaximumSize(dim);
    return figure;
  }
  
  @Override
  protected void preAddInnerFigure() {
    // The spacer sits centred, without grabbing extra space, ahead of the inner figure.
    add(createFooFigure(), new GridData(
      SWT.CENTER, SWT.CENTER, false, false));
  }

  @Override
  protected final AbstractWrappingFigure.IInnerFigure createInnerFigure() {
    // Each call creates a new ellipse at the shared 25 by 25 size.
    return new InnerDoubleEllipse(DIM);
  }

  protected final DoubleEllipse getDoubleEllipse() {
    // The cast relies on the inner figure being the DoubleEllipse that the final createInnerFigure
    // produces.
    return (DoubleEllipse) getInnerFigure();
  }

}
