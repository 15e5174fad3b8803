/*
 * Margin border that draws a rounded outline around the background of a task figure, with a notch
 * in the bottom edge under each attached child figure, then paints each child's own selection or
 * highlight border below the task. It draws only when painted on a move handle or on a highlight
 * border whose source is a task figure. Size, colour and zoom are fixed at construction; size is
 * both the margin inset and the line width.
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.ui.figures.AbstractTaskFigure;
import com.cyderex.commons.mf.ui.borders.IMFBorder;
import com.cyderex.commons.mf.ui.editpolicies.MFMoveHandle;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.DefaultGraphicalNodeFigureHighlightBorder;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Border usato per rendere evidente una componente assieme ai componenti che
 * contiene.
 * 
 * 
 */
final class TaskBorder extends MarginBorder implements IMFBorder {

	private final int size;
	private final Color fgColor;
	/**
	 * Zoom chooses the corner radius and is passed on when the child borders are looked up.
	 */
	private final double zoom;

	/**
	 * Costruisce l'istanza evidenziando il colore del bordo e la dimensione la
	 * colore usato per differenziarlo dallo stesso bordo "inattivo".
	 * 
	 * @param size        dimensione da usare per il bordo
	 * @param fgColor     colore usato per differenziare il bordo da quello
	 *                    inattivo
	 * @param zoom        fattore di zoom
	 */
	public TaskBorder(int size, Color fgColor, double zoom) {
		super(size);
		this.size = size;
		this.fgColor = fgColor;
		this.zoom = zoom;
	}

  @Override
  public Shape getShape() {
    // A new rectangle is returned on each call.
    return new RectangleFigure();
  }

  /**
	 * Il componente sul quale &egrave; attivato il bordo &egrave; ritornato
	 * <code>true</code> in quanto si &egrave; nelle condizioni peggiori dove un
	 * bordo deve essere trattato come se il colore di sfondo non fosse
	 * prevedibile.
	 * 
	 * @return <code>true</code>
	 */
	public final boolean isOpaque() {
		return true;
	}

	/**
	 * La dimensione del bordo &egrave; ritornata in <code>pixel</code>.
	 * 
	 * @return dimensione in <code>pixel</code> del del bordo
	 */
	public final int getWidth() {
		return size;
	}

	@Override
	public final void paint(IFigure figure, Graphics graphics, Insets insets) {
		// The pushed state is popped in the finally block. The restoreState further down drops the
		// background clip before the child borders get their own clip.
		graphics.pushState();
		try {
  		// Normalmente un border viene attivato nel momento in cui un figure prova
  		// ad accedere ai vari bordi. Pertanto a priori la dimensione permessa del bordo
  		// potrebbe o sarebbe necessario articolare la logica sulla base dell'evento
  		// che ha causato il richiamo di questo metodo.
  		IFigure sourceFigure = null;
  		boolean fromSelection = false;
  		// A move handle marks a selection, a highlight border figure marks a highlight; any other
  		// figure leaves no source and nothing is drawn.
  		if (figure instanceof AbstractHandle) {
  			Locator locator = ((AbstractHandle) figure).getLocator();
  			if (locator instanceof MFMoveHandle.MFMoveHandleLocator) {
  				sourceFigure = ((MFMoveHandle.MFMoveHandleLocator) locator).getSourceFigure();
  				fromSelection = true;
  			}
  		} else if (figure instanceof DefaultGraphicalNodeFigureHighlightBorder) {
  			sourceFigure = ((DefaultGraphicalNodeFigureHighlightBorder) figure).getSourceFigure();
  		}
  		// Returning here still runs the finally block, which restores and pops the pushed state.
  		if (!(sourceFigure instanceof AbstractTaskFigure))
  			return;
      AbstractTaskFigure taskFigure = (AbstractTaskFigure) sourceFigure;
  		PrecisionRectangle taskFigureBounds = new PrecisionRectangle(taskFigure.getBounds());
  		// Bounds go from task coordinates to absolute and then into the painted figure's
  		// coordinates, so the lines fall on the task although another figure paints them.
  		sourceFigure.translateToAbsolute(taskFigureBounds);
      figure.translateToRelative(taskFigureBounds);
      graphics.setAntialias(SWT.ON);
      final int w = getWidth();
      graphics.setLineWidth(w);
      graphics.setForegroundColor(fgColor);
      PrecisionRectangle backgroundFigureBounds = new PrecisionRectangle(taskFigure.getBackgroundFigure().getBounds());
      // Width and height shrink by one, so the right and bottom edges fall inside the background.
      backgroundFigureBounds.resize(new Dimension(-1, -1));
      sourceFigure.translateToAbsolute(backgroundFigureBounds);
      figure.translateToRelative(backgroundFigureBounds);
      // expand(0, 2) grows the clip by 2 pixels above and below the background.
      graphics.clipRect(backgroundFigureBounds.getCopy().expand(0, 2));
      // At zoom 1 the radius is 5. Other zooms use (int)(5 * zoom) - 7; for example, zoom 2 gives
      // 10 - 7 = 3.
      final int arc = (zoom != 1d) ? (int)(5 * zoom) - 7  : 5;
      PointList points = new PointList();
      // Each corner has an H point moved along x by the radius and a V point moved along y,
      // marking where its arc meets the edges. The one-pixel shifts keep the top and side lines
      // inside the clip.
      final Point bottomRight = new PrecisionPoint(backgroundFigureBounds.getBottomRight());
      final Point bottomRightH = new PrecisionPoint(bottomRight).translate(new Point(-arc, 0));
      final Point bottomRightV = new PrecisionPoint(bottomRight).translate(new Point(-1, -arc));
      final Point topRight = new PrecisionPoint(backgroundFigureBounds.getTopRight()).translate(new Point(-1, 1));
      final Point topRightH = new PrecisionPoint(topRight).translate(new Point(-arc, 0));
      final Point topRightV = new PrecisionPoint(topRight).translate(new Point(-1, arc));
      final Point topLeft = new PrecisionPoint(backgroundFigureBounds.getTopLeft()).translate(new Point(1, 1));
      final Point topLeftH = new PrecisionPoint(topLeft).translate(new Point(arc, 0));
      final Point topLeftV = new PrecisionPoint(topLeft).translate(new Point(0, arc));
      final Point bottomLeft = new PrecisionPoint(backgroundFigureBounds.getBottomLeft()).translate(new Point(1, 0));
      final Point bottomLeftH = new PrecisionPoint(bottomLeft).translate(new Point(arc, 0));
      final Point bottomLeftV = new PrecisionPoint(bottomLeft).translate(new Point(0, -arc));
      // The bottom edge starts where the bottom-left arc would end.
      points.addPoint(bottomLeftH);
      
      List<Pair<IMFBorder, RectangleFigure>> rectangleFigures = new ArrayList();
      for (Object child : taskFigure.getContentChildrenForBorder()) {
        if (!(child instanceof IFigure)) continue;
        IFigure childFigure = (IFigure) child;
        PrecisionRectangle childFigureBounds = null;
        // A wrapping figure is measured by its inner figure when it has one.
        if (childFigure instanceof AbstractWrappingFigure) {
          AbstractWrappingFigure.IInnerFigure innerFigure = ((AbstractWrappingFigure) childFigure).getInnerFigure();
          if (innerFigure != null) childFigureBounds = new PrecisionRectangle(innerFigure.getBounds());
        }
        if (childFigureBounds == null) childFigureBounds = new PrecisionRectangle(childFigure.getBounds());
        sourceFigure.translateToAbsolute(childFigureBounds);
        figure.translateToRelative(childFigureBounds);
        // Children for which the provider returns no border add no notch and no border.
        IMFBorder childBorder = (fromSelection) ? BPMBorderProvider.getSelectionBorder(childFigure, zoom) : BPMBorderProvider.getHighlightBorder(childFigure, zoom);
        if (childBorder != null) { 
          // Example: an intersection at x 10, y 40, width 20, height 6 gives p1 (10, 46), p3 (30,
          // 46) and p2 (20, 52), a V under the child. p1 and p3 are clamped to the arc ends, but
          // p2 uses the unclamped p3.
          PrecisionRectangle intersection = new PrecisionRectangle(new Rectangle(backgroundFigureBounds).intersect(childFigureBounds));
          PrecisionPoint p1 = new PrecisionPoint(intersection.getBottomLeft());
          if (p1.preciseX < bottomLeftH.x) p1.setLocation(new PrecisionPoint(bottomLeftH.x, p1.preciseY));
          PrecisionPoint p3 = new PrecisionPoint(intersection.getBottomRight());
          PrecisionPoint p2 = new PrecisionPoint((p1.preciseX + p3.preciseX)/2, (p1.preciseY + intersection.preciseHeight) );
          if (p3.preciseX > bottomRightH.x) p3.setLocation(new PrecisionPoint(bottomRightH.x, p3.preciseY));
          points.addPoint(p1);
          points.addPoint(p2);
          points.addPoint(p3);
          RectangleFigure rectFig = new RectangleFigure();
          rectFig.setBounds(childFigureBounds);
          rectangleFigures.add(new Pair(childBorder, rectFig));
        }
      }
      points.addPoint(bottomRightH);
      graphics.drawPolyline(points);
      final int d = arc * 2;
      graphics.drawArc(topLeftV.x, topLeftH.y, d, d, 90, 90);
      graphics.drawArc(topRightV.x - d, topRightH.y, d, d, 0, 90);
      graphics.drawLine(topLeftH, topRightH);
      graphics.drawArc(bottomRightV.x - d, bottomRightH.y - d, d, d, 270, 90);
      graphics.drawLine(topRightV, bottomRightV);
      // The polyline starts with two points, so more means at least one notch. Then the
      // bottom-left corner is drawn square with a 5-pixel stub instead of an arc.
      if (points.size() > 2) { 
        graphics.drawLine(topLeftV, bottomLeft);
        graphics.drawLine(bottomLeft, bottomLeft.getCopy().translate(5, 0));
      } else {
        graphics.drawArc(bottomLeftV.x, bottomLeftH.y - d, d, d, 180, 90);
        graphics.drawLine(topLeftV, bottomLeftV);
      }
      graphics.restoreState();
      // The child borders are visible only in a band from 3 pixels below the background to the
      // bottom of the task, widened by 4 pixels above and below.
      PrecisionRectangle underClip = new PrecisionRectangle(new Rectangle(backgroundFigureBounds.getBottomLeft().getCopy().translate(0, 3), taskFigureBounds.getBottomRight()));
      graphics.clipRect(underClip.getCopy().expand(0, 4));
      for (Pair<IMFBorder, RectangleFigure> pair : rectangleFigures) pair.first.paint(pair.second, graphics, insets);
		} finally {
  		graphics.restoreState();
  		graphics.popState();
		}
	}
}
