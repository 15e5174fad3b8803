package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.startup.commons.FontHelper;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

/**
 * Draws a text annotation as an open bracket on its left edge, holding a wrapped text label. It
 * has no title and no border. updateFigure pulls the text and the scenario visibility from the
 * model. setName wraps the text and pads it with extra blank lines. paint applies scenario styling
 * before drawing the label and the bracket.
 */
public class TextAnnotationFigure extends AbstractBPMXYContainerFigure implements IScenarioFigure {

    private static final int WRAP_LENGHT = 80;

    private Label textFigure;
    private boolean hideInScenario;


    /**
     * Passes no title and 10 by 10 values to the container base class, and turns off border and
     * opacity so only the text and the bracket show.
     */
    public TextAnnotationFigure() {
        super(null, 10, 10);
        setBorder(null);
        setOpaque(false);
    }

    @Override
    protected final IFigure createTitleFigure() {
		return null;
	}

    protected LayoutManager createLayoutManager() {
        GridLayout gridLayout = new GridLayout();
        // The 5-pixel margins keep the text clear of the bracket lines drawn in paint.
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 5;
        return gridLayout;
    }

    protected Object createContentPaneFigureConstraint() {
        // The label fills and grabs all spare space in both directions, so it sizes with the
        // annotation.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        return gridData;
    }

    @Override
    protected IFigure createContentPaneFigure() {
        // The label is kept in a field, because setName and the direct-edit location both work on
        // it.
        textFigure = new Label();
        textFigure.setFont(getTitleFont());
        return textFigure;
    }

	@Override
	protected Font getTitleFont() {
		return FontHelper.BASE_FONT;
	}

    @Override
    public void paint(Graphics graphics) {
        // Scenario graphics are set before pushState, so they stay in effect for this paint.
        ScenariosHelper.updateFigureGraphics(this, graphics);
        graphics.pushState();
        try {
            graphics.setAntialias(SWT.ON);
            super.paint(graphics);
            Rectangle bounds = getBounds();
            graphics.setForegroundColor(ColorConstants.black);
            Point topLeft = bounds.getTopLeft();
            Point bottomLeft = bounds.getBottomLeft();
            graphics.setLineWidth(2);
            // Draws a 2-pixel bracket: a 30-pixel tick rightwards from the top-left corner, the
            // full left edge, and a 30-pixel tick rightwards from the bottom-left corner.
            graphics.drawLine(topLeft, topLeft.getCopy().translate(30, 0));
            graphics.drawLine(topLeft, bottomLeft);
            graphics.drawLine(bottomLeft, bottomLeft.getCopy().translate(30, 0));
        } finally {
            // Runs in finally, so antialiasing, colour and line width do not leak into later
            // painting, even if super.paint throws.
            graphics.restoreState();
            graphics.popState();
        }
    }

    @Override
    protected Point getDirectEditAbsoluteLocation() {
		// The label's location is copied, so translating it to absolute coordinates leaves the
		// label's own point unchanged.
		Point loc = textFigure.getLocation().getCopy();
		translateToAbsolute(loc);
		return loc;
	}
    
    @Override
    public final void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
    	// Visibility is stored before the text changes, so isNotShownInScenario reflects this
    	// model on the following repaint.
    	hideInScenario = ScenariosHelper.isNotShownInScenario(model, editPartViewer);
        // "string(.)" takes the element's whole text value as the annotation text.
        setName(model.valueOf("string(.)"));
        repaint();
    }

    @Override
    protected final void setName(String name) {
        // Wraps at 80 characters. One extra newline is then appended for every three newlines,
        // using integer division. For example, 7 newlines give 7 / 3 = 2 added lines, and 2
        // newlines give none.
        String wrappedText = wrapName(name, WRAP_LENGHT, true);
        // increase text size
        wrappedText += StringUtils.repeat("\n", (int) Math.ceil(StringUtils.countMatches(wrappedText, "\n") / 3));
        textFigure.setText(wrappedText);
    }

    /**
     * Left empty, so annotations get no tooltip from the model.
     */
    @Override
    public void initToolTip(IMFElement model) {
	}

	@Override
	public final boolean isNotShownInScenario() {
		return hideInScenario;
	}
}
