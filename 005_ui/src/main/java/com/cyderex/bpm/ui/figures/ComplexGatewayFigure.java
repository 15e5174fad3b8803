/*
 * Gateway figure that shows the complex gateway icon and adds a centred parameter label to the
 * title area built by the superclass.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.BPMFontHelper;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class ComplexGatewayFigure extends AbstractGatewayFigure  {

	private Label paramsFigure;

	@Override
	protected IFigure createTitleFigure(Label label) {
		// The label is created before the superclass builds the title, so the field is set
		// whenever a title exists; it stays null until then.
		paramsFigure = new Label();
		paramsFigure.setFont(BPMFontHelper.EXTERNAL_PARAMETERS_LABEL_FONT);
		paramsFigure.setForegroundColor(EXTERNAL_LABEL_FG_COLOR);
		paramsFigure.setLabelAlignment(PositionConstants.CENTER);

		IFigure titleFigure = super.createTitleFigure(label);
		// The label is centred horizontally, fills vertically and spans two grid columns of the
		// title figure.
		titleFigure.add(
				paramsFigure,
				new GridData(
						SWT.CENTER, GridData.FILL,
						true, true, 2, 1));

		return titleFigure;
	}

	@Override
	public void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
		// Alignment is reapplied only once the label has been attached to a parent, before the
		// superclass update runs.
		if (paramsFigure != null && paramsFigure.getParent() != null) {
			paramsFigure.setLabelAlignment(PositionConstants.CENTER);
		}
		super.updateFigure(model, editPartViewer);
	}

	@Override
	protected Image computeIcon(final IMFElement element) {
		return BPMImages.FIGURE_COMPLEX_GATEWAY.get();
	}

}
