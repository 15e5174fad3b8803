/*
 * Draws a titled container whose content pane places children at absolute XY positions inside a
 * 50-pixel margin, under a one-line, left-aligned, dark blue name label. updateFigure takes the
 * element's display text from the BPM label provider, writes it into that label and repaints. The
 * preferred size is rounded through FigureHelper onto a 10-unit grid. Static wrapName helpers
 * break a multi-line name at a column width and can pad every line with five trailing spaces.
 * nameLabel stays null until createTitleFigure runs, so setName and getDirectEditAbsoluteLocation
 * depend on that call having happened first.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.editors.ManhattanNodeAnchor;
import com.cyderex.commons.mf.ui.figures.FigureHelper;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;

public abstract class AbstractBPMXYContainerFigure extends AbstractBPMFigure {

  /*--------------------------------------------------------------
   * DATA MEMBERS
   *--------------------------------------------------------------*/
  private Label nameLabel;

  /*--------------------------------------------------------------
   * CONSTRUCTORS
   *--------------------------------------------------------------*/
  public AbstractBPMXYContainerFigure(final Color bgColor) {
    // Falls back to a 10 by 10 minimum size.
    this(bgColor, 10, 10);
  }

  public AbstractBPMXYContainerFigure(final Color bgColor,
                                      final int minWidth,
                                      final int minHeight) {
    super(bgColor, minWidth, minHeight);
  }

  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
  @Override
  public final Dimension getPreferredSize(final int wHint, final int hHint) {
    final Dimension dim = super.getPreferredSize(wHint, hHint);
    // Rounds the superclass size onto a grid step of 10, with both FigureHelper flags false,
    // whereas the event figures pass true for them.
    return FigureHelper.getPreferredSizeFitToGrid(dim, 
      false, false, 
      10);
  }

  protected Label getNameLabel() {
    return nameLabel;
  }

  @Override
  protected IFigure createTitleFigure() {
    // This is the only place nameLabel is assigned, so each call replaces the label the figure
    // refers to.
    this.nameLabel = new Label();
    this.nameLabel.setForegroundColor(ColorConstants.darkBlue);
    this.nameLabel.setLabelAlignment(PositionConstants.LEFT);
    this.nameLabel.setFont(getTitleFont());
    final Figure titleFigure = new Figure();
    // A horizontal ToolbarLayout lines the title children up in a single row.
    titleFigure.setLayoutManager(new ToolbarLayout(true));
    titleFigure.setBorder(TITLE_BORDER);
    titleFigure.add(this.nameLabel);
    return titleFigure;
  }

  @Override
  protected IFigure createContentPaneFigure() {
    final Figure figure = new Figure();
    // XYLayout gives no automatic placement, so each child is positioned only by the constraint
    // set for it.
    figure.setLayoutManager(new XYLayout());
    // The 50-pixel margin keeps the XY-placed children away from the container edge.
    figure.setBorder(BorderProvider.getMarginBorder(50));
    return figure;
  }

  @Override
  public void updateFigure(final IMFElement model, 
                           final GraphicalViewer editPartViewer) {
    setName(BPMElementLabelProvider.INSTANCE.getText(model));
    repaint();
  }

  protected void setName(final String name) {
    // Two spaces are appended after the name, and a null name becomes the text "null  " through
    // string concatenation.
    this.nameLabel.setText(name + "  ");
  }

  protected static final String wrapName(final String name) {
    return wrapName(name, true);
  }

  protected static final String wrapName(final String name, 
                                         final boolean extendWithSpaces) {
    return wrapName(name, 25, extendWithSpaces);
  }

  /**
   * Wraps each line on its own with WordUtils, so existing breaks stay where they are and a word
   * longer than wrapLength is not split. For example, "Approve purchase order request now" at
   * width 25 breaks at the last space before column 25, giving "Approve purchase order" and
   * "request now".
   */
  protected static final String wrapName(final String name,
                                         final int wrapLength, 
                                         final boolean extendWithSpaces) {
    // wrap every existing line separately, keeping the original line breaks
    String manipulatedString = "";
    // String.split drops trailing empty strings, so newlines at the end of the name are not kept.
    final String[] singleLines = name.split("\n");
    for (final String string : singleLines) {
      manipulatedString += WordUtils.wrap(string, wrapLength, "\n", false);
      manipulatedString += "\n";
    }
    // Only the single newline added after the last line is removed.
    final String wrapped = StringUtils.removeEnd(manipulatedString, "\n");
    if (!extendWithSpaces) {
      return wrapped;
    }
    return extendWithSpaces(wrapped);
  }

  /**
   * Splits on any carriage return or newline and drops empty tokens, so blank lines disappear. For
   * example, "A\n\nB" becomes "A" plus five spaces, a newline, then "B" plus five spaces.
   */
  protected static final String extendWithSpaces(final String name) {
    final String spaces = StringUtils.repeat(" ", 5);
    final String[] lines = StringUtils.split(name, "\r\n");
    final StringBuffer sb = new StringBuffer();
    for (final String line : lines) {
      // The newline goes only between lines, never before the first one.
      if (sb.length() > 0) {
        sb.append("\n");
      }
      sb.append(line + spaces);
    }
    return sb.toString();
  }

  @Override
  protected Point getDirectEditAbsoluteLocation() {
    // Works on a copy so that translateToAbsolute does not move the label's own location.
    final Point loc = this.nameLabel.getLocation().getCopy();
    translateToAbsolute(loc);
    return loc;
  }

  @Override
  protected final Object createConnectionAnchor() {
    // Both anchors come from one ManhattanNodeAnchors built on this figure, and the array keeps
    // the source anchor first and the target anchor second.
    final ManhattanNodeAnchor.ManhattanNodeAnchors anchors = new ManhattanNodeAnchor.ManhattanNodeAnchors(this, null);
    return new ConnectionAnchor[] {anchors.sourceAnchor, anchors.targetAnchor};
  }

}
