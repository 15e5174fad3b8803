/*
 * Shows a measurement as a 23x23 double ellipse without outline, inside a wrapping figure with a
 * circle shadow border, with a fixed-size spacer added before it. The icon depends on whether
 * MeasurementConnection.computeType reports the measurement as a start. The figure is its own
 * connection source anchor figure and anchors connections with a chopbox on its bounds. It builds
 * no comment toggle button.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.DoubleEllipse;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class MeasurementFigure extends AbstractBPMWrappingFigure implements IFakeConnectionOwnerFiguresProvider , IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure{
	
	/**
	 * Ellipse size; the spacer height is also derived from it.
	 */
	private static final Dimension DIM = new Dimension(23,23);
	
	public MeasurementFigure() {
		super();	
		// border
		setBorder(BorderProvider.getCircleShadowBorder());
	}
	
	// NO COMMENTS on measurements
	@Override
	protected BPMCommentToggleButton buildCommentToggleButton() {
		return null;
	}
	
	protected final static IFigure createFooFigure() {
		IFigure result = new Figure();
		// Null colors make the spacer take its parent's colors.
		result.setBackgroundColor(null);
		result.setForegroundColor(null);
		// Width 10 and height (40 - 23) / 2, which is 8 in integer division; preferred, minimum
		// and maximum are equal so the layout cannot stretch it.
		Dimension dim = new Dimension(10, (40-DIM.height)/2);
		result.setPreferredSize(dim);
		result.setMinimumSize(dim);
		result.setMaximumSize(dim);
		return result;
	}
	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension dim = super.getPreferredSize(wHint, hHint);
		// Passes the wrapper's size to FigureHelper.getPreferredSizeFitToGrid with a step of 10 in
		// both directions.
		return FigureHelper.getPreferredSizeFitToGrid(dim, true, true, 10);
	}

	@Override
	protected void preAddInnerFigure() {
		// spacer before the double ellipse
		add(createFooFigure(), new GridData(SWT.CENTER, SWT.CENTER, false, false));
	}

	@Override
	protected final AbstractWrappingFigure.IInnerFigure createInnerFigure() {
		return new InnerDoubleEllipse(DIM);
	}
	
	protected final DoubleEllipse getDoubleEllipse() {
		// The cast holds because the final createInnerFigure returns an InnerDoubleEllipse.
		return (DoubleEllipse) getInnerFigure();
	}	
	
	private class InnerDoubleEllipse extends DoubleEllipse implements AbstractWrappingFigure.IInnerFigure {
		public InnerDoubleEllipse(Dimension ellipseDim) {
			super(ellipseDim);			
			setOutline(false);
		}
		
		@Override
		public org.eclipse.draw2d.geometry.Rectangle getBounds() {
			org.eclipse.draw2d.geometry.Rectangle bounds = super.getBounds();
			Dimension preEllDim = getPreferredEllipseSize();
			if (bounds != null && preEllDim != null) {
				// Each non-zero side that differs from the preferred ellipse size is set to it,
				// e.g. 30x23 with preferred 23x23 becomes 23x23; a zero side stays 0.
				if (bounds.width != 0 && bounds.width != preEllDim.width) {
					bounds.width = preEllDim.width;
				}
				if (bounds.height != 0 && bounds.height != preEllDim.height) {
					bounds.height = preEllDim.height;
				}
			}
			return super.getBounds();
		}

		public IFigure getOwnerFigure() {
			// Returns the enclosing measurement figure, not the ellipse.
			return MeasurementFigure.this;
		}
	}
	
	@Override
	protected Image computeIcon(IMFElement model) {
		Image image = null;
		// start or end
		MeasurementConnection.Type connType = MeasurementConnection.computeType((IMeasurement) model);
		if (MeasurementConnection.Type.START==connType) {
			image = BPMImages.get(BPMImages.Key.FIGURE_MEASUREMENT_START);
		} else {
			image = BPMImages.get(BPMImages.Key.FIGURE_MEASUREMENT_STOP);
		}
		return image;
	}

	@Override
	public final IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
		return this;
	}

	public final Point buildAnchorLocation(Connection conn, Point reference) {
		// A new ChopboxAnchor each call gives the point where the line toward the reference point
		// leaves this figure's bounds.
		ChopboxAnchor chopBox = new ChopboxAnchor(this);
		return chopBox.getLocation(reference);
	}
}
