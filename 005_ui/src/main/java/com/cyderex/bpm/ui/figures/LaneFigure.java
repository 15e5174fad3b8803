/*
 * Draws one lane of a pool as a background container. Its content pane is laid out by a one-column
 * grid layout whose indents depend on the zoom level. Every lane except the last gets a two-pixel
 * separator under it, and a side bookmark shows the lane name as rotated text. updateFigure reads
 * the lane's position in its pool's lane list and its social role, then hands on to the
 * superclass. setName renders the name, padded to make room for a role icon, into two images: one
 * for the on-screen bookmark and one for diagram export. The bookmark layer gets its figure from
 * createMFBookmarkFigures and calls relocateBookmarkFigure to keep it aligned with the lane's
 * visible part of the viewport.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.core.operations.LaneClipboardHandler;
import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.ui.BPMFontHelper;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Nested {@link IFigure} for the lanes of a pool
 */
public class LaneFigure extends AbstractBPMXYContainerFigure
    implements AbstractMFBookmarkLayer.IMFBookmarkFigureManager {

  /**
   * Shared lane background; also used as the bookmark figure's background and behind the on-screen
   * title image, so the rotated text blends with the bookmark.
   */
  public static final Color BG_COLOR = new Color(null, 230, 236, 250);
  /**
   * Alpha given to the bookmark figure in createMFBookmarkFigures.
   */
  static final int BOOKMARK_BG_ALPHA = 200;

  public static final Color TITLE_FG_COLOR = new Color(null, 174, 190, 216);
  public static final Color TITLE_SHADOW_COLOR = new Color(null, 236, 240,
      249);

  public static final Color SEPARATOR_BOOKMARK_COLOR = ColorConstants.black;
  /**
   * Figure laid over the bookmark label in relocateBookmarkFigure; it carries the tooltip built in
   * setName.
   */
  private final IFigure selectingElementBtn;
  private static final Color LINE_SEPARATOR_COLOR_1 = ColorConstants.white;
  /**
   * Separator colours: a white line with a gray line one pixel further down or right, used both
   * under the lane and on the bookmark decoration.
   */
  final static Color LINE_SEPARATOR_COLOR_2 = new Color(null, 166, 173, 191);

  /**
   * Horizontal inset in pixels for the bookmark decoration line and the bookmark label.
   */
  static final int DECORATOR_INDENT = 4;

  public final boolean hasAutomaticPlacing() {
    return true;
  }

  private GridData contentPaneGridData;
  private String name;
  /**
   * Set by updateFigure: isLast suppresses the bottom separator in paintFigure, and isFirst adds
   * the extra top margin in LaneGridLayout.
   */
  private boolean isLast, isFirst;
  /**
   * Both images are created by setName and owned by this figure, so they are disposed before being
   * replaced and in dispose.
   */
  private Image bookmarkLabelImage;
  private Image docLabelImage;

  /**
   * Role icon from BPMImages, or null when no role icon applies; it is not disposed here.
   */
  private Image socialImage;
  private String bookmarkLabelToolTip;

  public LaneFigure() {
    super(BG_COLOR, 420, 170);
    selectingElementBtn = new Figure();
    // Not opaque, so the label beneath it stays visible.
    selectingElementBtn.setOpaque(false);
  }

  @Override
  public void dispose() {
    // Releases the two rotated-text images rendered by setName and drops the model reference
    // before the superclass cleans up.
    if (bookmarkLabelImage != null && !bookmarkLabelImage.isDisposed())
      bookmarkLabelImage.dispose();
    bookmarkLabelImage = null;
    if (docLabelImage != null && !docLabelImage.isDisposed())
      docLabelImage.dispose();
    docLabelImage = null;
    lane = null;
    super.dispose();
  }

  protected final Border createBorder() {
    // No border; the lane separator is painted in paintFigure instead.
    return null;
  }

  private ILane lane;

  @Override
  public void updateFigure(final IMFElement model,
      GraphicalViewer editPartViewer) {
    // Reset first so any early return or failure below leaves the lane treated as neither first
    // nor last.
    isLast = false;
    isFirst = false;
    try {
      lane = (ILane) model;
      // A null lane, or a lane without a pool, returns here and skips both the social image update
      // and the superclass update.
      if (lane == null)
        return;
      if (lane.getPool() == null)
        return;

      final List<ILane> lanes = lane.getPool().getGraphLaneList();

      // Identity comparison: the lane counts as first or last only if it is the very object at
      // that end of the list; an empty list throws here and the error is only logged.
      isFirst = lanes.get(0) == lane;
      isLast = lanes.get(lanes.size() - 1) == lane;
    } catch (Throwable t) {
      Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
    }
    // Runs before the superclass update so socialImage and the tooltip text are current when it
    // runs.
    updateSocialImage(lane);
    super.updateFigure(model, editPartViewer);
  }


  private void updateSocialImage(ILane lane) {
    // Recomputed from scratch on every update: the icon is cleared and the tooltip starts as the
    // label provider's text.
    socialImage = null;
    String name = BPMElementLabelProvider.INSTANCE.getText(lane);
    String socialRoleType = lane.valueOf("@socialRoleType");
    bookmarkLabelToolTip = name;
    // A role adds an icon and a tooltip suffix only when the social feature flag is on. Entries 1
    // to 3 of SOCIAL_ROLE_TYPES map to internal performer, internal observer and external
    // performer, and any other value leaves no icon.
    if(TaskClipboardHandler.ENABLED_SOCIAL1 && lane != null) {
      if (LaneClipboardHandler.SOCIAL_ROLE_TYPES[1].equals(socialRoleType)) {
        socialImage = BPMImages.get(BPMImages.Key.SOCIAL_INTERNAL_PERFORMER);
        bookmarkLabelToolTip += "  [Role: Internal Performer]";
      }
      else if (LaneClipboardHandler.SOCIAL_ROLE_TYPES[2].equals(socialRoleType)) {
        socialImage = BPMImages.get(BPMImages.Key.SOCIAL_INTERNAL_OBSERVER);
        bookmarkLabelToolTip += "  [Role: Internal Observer]";
      }
      else if (LaneClipboardHandler.SOCIAL_ROLE_TYPES[3].equals(socialRoleType)) {
        socialImage = BPMImages.get(BPMImages.Key.SOCIAL_EXTERNAL_PERFORMER);
        bookmarkLabelToolTip += "  [Role: External Performer]";
      }
    }
  }


  @Override
  protected void paintFigure(Graphics graphics) {
    super.paintFigure(graphics);
    graphics.pushState();
    try {
      // Every lane except the last gets a separator along its bottom edge.
      if (!isLast) {
        // With the bounds shrunk by 2, the white fill covers the two rows above the bottom edge.
        // The gray fill, one pixel lower, overwrites the lower of them, leaving a white line over
        // a gray one.
        Rectangle rect = getBounds().getCopy();
        rect.height -= 2;
        rect.width -= 2;
        final Point bottomLeft = rect.getBottomLeft().getCopy();
        final Point bottomRight = rect.getBottomRight().getCopy();
        graphics.setLineWidth(1);
        graphics.setForegroundColor(LINE_SEPARATOR_COLOR_1);
        graphics.setBackgroundColor(graphics.getForegroundColor());
        ++bottomRight.y;
        graphics.fillRectangle(new Rectangle(bottomLeft, bottomRight));

        graphics.setForegroundColor(LINE_SEPARATOR_COLOR_2);
        graphics.setBackgroundColor(graphics.getForegroundColor());
        ++bottomLeft.y;
        ++bottomRight.y;
        graphics.fillRectangle(new Rectangle(bottomLeft, bottomRight));
      }
    } finally {
      // Undoes the colour and line-width changes so children painted afterwards are unaffected.
      graphics.restoreState();
      graphics.popState();
    }
  }

  @Override
  protected IFigure createContentPaneFigure() {
    IFigure contentPaneFigure = super.createContentPaneFigure();
    // Gives the content pane a border that adds no insets.
    contentPaneFigure.setBorder(new MarginBorder(0) {
      @Override
      public void paint(IFigure figure, Graphics graphics, Insets insets) {
        if ("".equals("2")) {
          MFDebugHelper.printOutTraceLine("Remove!");
          graphics.pushState();
          try {
            Rectangle bounds = figure.getBounds().getCopy();
            graphics.setForegroundColor(ColorConstants.cyan);
            graphics.setBackgroundColor(ColorConstants.lightGray);
            bounds.width--;
            bounds.height--;
            graphics.setLineWidth(5);
            graphics.drawRectangle(bounds);
          } catch (Throwable t) {
            Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
          } finally {
            graphics.restoreState();
            graphics.popState();
          }
        }
        return;
      }
    });
    return contentPaneFigure;
  }

  /**
   * Draws the black-on-white name image, not the bookmark, when the lane is painted for diagram
   * export.
   */
  final void paintForExportDiagram(Graphics graphics) {
    graphics.pushState();
    try {
      if (docLabelImage == null || docLabelImage.isDisposed())
        return;
      final IFigure figure = this;

      // The image is centred in a 20-pixel column starting 20 pixels right of the lane's left edge
      // and 10 pixels above it, with y taken relative to the parent. For example, a 16×60 image in
      // a lane 170 high lands at offsets 2 and 54.
      Rectangle bounds = figure.getBounds().getCopy();
      bounds.x += 20;
      bounds.y -= 10;
      bounds.width = 20;
      --bounds.height;
      final Point pt = bounds.getTopLeft().getCopy();
      pt.y -= figure.getParent().getBounds().y;
      graphics.translate(pt);

      final org.eclipse.swt.graphics.Rectangle imgBounds = docLabelImage
          .getBounds();
      final int offsetX = (bounds.width - imgBounds.width) / 2;
      final int offsetY = (bounds.height - imgBounds.height) / 2;
      // An image wider than the column or taller than the lane is skipped rather than clipped.
      if (offsetX < 0 || offsetY < 0)
        return;
      graphics.setForegroundColor(ColorConstants.black);
      graphics.drawImage(docLabelImage, offsetX, offsetY);
    } catch (Throwable t) {
      Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
    } finally {
      graphics.restoreState();
      graphics.popState();
    }
  }

  protected LayoutManager createLayoutManager() {
    // LaneGridLayout reads this figure's isFirst and contentPaneGridData, and alignToLeftHeader
    // casts the layout manager back to it.
    return new LaneGridLayout();
  }

  protected IFigure createTitleFigure() {
    // No separate title figure; the lane name appears through the bookmark label.
    return null;
  }

  protected Font getDirectEditorFont() {
    return BPMFontHelper.DIRECT_EDITOR_FONT;
  }

  protected Object createContentPaneFigureConstraint() {
    // Callable only once per figure: the constraint object is kept so LaneGridLayout can rewrite
    // its horizontalIndent on every layout.
    Preconditions.checkState(contentPaneGridData == null);
    contentPaneGridData = new GridData(GridData.FILL, GridData.FILL, true,
        true);
    return contentPaneGridData;
  }

  /**
   * Single-column grid layout with no spacing or margins of its own. Its top margin and content
   * indent are recomputed from the zoom level before each layout and size query.
   */
  public final class LaneGridLayout extends GridLayout {
    public static final int INITIAL_HORIZONTAL_INDENT = 100;
    public static final int INITIAL_MARGIN_HEIGHT = 30;
    public static final int RIGHT_MARGIN = 40;
    /**
     * Factor the fixed pixel values are divided by; it starts at 1 and is set through
     * alignToLeftHeader.
     */
    private double zoom;

    public LaneGridLayout() {
      this(1, false);
    }

    public LaneGridLayout(int numColumns, boolean makeColumnsEqualWidth) {
      super(numColumns, makeColumnsEqualWidth);
      setZoomLevel(1D);
      marginHeight = 0;
      marginWidth = 0;
      horizontalSpacing = 0;
      verticalSpacing = 0;
    }

    void setZoomLevel(double zoom) {
      this.zoom = zoom;
    }

    /**
     * Division keeps the constants constant on screen: at zoom 2 the indent is 50, the right
     * margin 20, and the first lane's top margin 25 (15 plus the fixed 10), while other lanes get
     * 10.
     */
    int computeHorizontalIndentByZoomLevel() {
      return (int) (INITIAL_HORIZONTAL_INDENT / zoom);
    }

    int computeMarginHeightByZoomLevel() {
      return (isFirst ? (int) (INITIAL_MARGIN_HEIGHT / zoom) : 0) + 10;
    }

    int computeRightMarginByZoomLevel() {
      return (int) (RIGHT_MARGIN / zoom);
    }

    void updateIndent() {
      marginHeight = computeMarginHeightByZoomLevel();
      // Requires createContentPaneFigureConstraint to have run, since it writes into the stored
      // GridData.
      contentPaneGridData.horizontalIndent = computeHorizontalIndentByZoomLevel();
    }

    @Override
    public void layout(IFigure container) {
      // Indent refreshed first so the superclass lays out with the current zoom and first-lane
      // status.
      updateIndent();
      super.layout(container);
    }

    @Override
    protected Dimension calculatePreferredSize(IFigure container, int wHint,
        int hHint) {
      updateIndent();
      Dimension dim = super.calculatePreferredSize(container, wHint, hHint);
      final int rightMargin = computeRightMarginByZoomLevel();
      // The right margin is added only to the preferred width, not applied as a layout margin.
      dim.width += rightMargin;
      return dim;
    }
  }

  @Override
  protected void setName(final String name) {
    // The raw name is kept so relocateBookmarkFigure can re-render it.
    this.name = name;
    if (bookmarkLabelImage != null && !bookmarkLabelImage.isDisposed())
      bookmarkLabelImage.dispose();
    String newNameToDraw = name;
    if(socialImage != null) {
      // Measuring text needs a GC on the current display, so this must run on the UI thread.
      final GC gc = new GC(Display.getCurrent());
      try {
        org.eclipse.swt.graphics.Rectangle imgBounds = socialImage.getBounds();
        final int height = imgBounds.height;
        gc.setFont(getTitleFont());
        String str = null;
        int i = 1;
        org.eclipse.swt.graphics.Point pt = new org.eclipse.swt.graphics.Point(0, 0);
        // Pad with spaces until the text is as wide as the social image
        while(pt.x < height) {
          // With a 16-pixel-high icon and 4-pixel spaces, the loop stops at four spaces and two
          // more are appended. The check throws IllegalStateException once a 99-space string has
          // been measured.
          str = Strings.repeat(" ", i++);
          pt = gc.textExtent(str);
          Preconditions.checkState(i < 100, "Loop occurred");
        }
        // Hard-coded addition
        newNameToDraw += str + "  ";
      } finally {
        if (gc != null && !gc.isDisposed())
          gc.dispose();
      }
    }
    
    // trimName receives the padded string, not the raw name.
    newNameToDraw = trimName(newNameToDraw, 10);
    // On-screen image in title colours with shadow on the lane background; it becomes the bookmark
    // label's icon, and relocateBookmarkFigure sizes the label from it.
    bookmarkLabelImage = FigureHelper.createRotatedText(newNameToDraw, getTitleFont(),
        TITLE_FG_COLOR, BG_COLOR, TITLE_SHADOW_COLOR, SWT.UP);
    bookmarkLabel.setIcon(bookmarkLabelImage);
    
    if (docLabelImage != null && !docLabelImage.isDisposed())
      docLabelImage.dispose();
    // Second, black-on-white copy used only by paintForExportDiagram.
    docLabelImage = FigureHelper.createRotatedText(newNameToDraw, getTitleFont(),
        ColorConstants.black, ColorConstants.white, null, SWT.UP);
    
    // A new tooltip label is built on each call from the text set in updateSocialImage, with 8-
    // and 12-pixel margins.
    Label selectingElementBtnToolTipFig = new Label(bookmarkLabelToolTip);
    selectingElementBtnToolTipFig.setBorder(new MarginBorder(8, 12, 8, 12));
    selectingElementBtnToolTipFig.setOpaque(true);
    selectingElementBtn.setToolTip(selectingElementBtnToolTipFig);
  }

  @Override
  protected Point getDirectEditAbsoluteLocation() {
    return BPMProjectFigure.getOutsiderDirectEditAbsoluteLocation(this, lane);
  }

  /**
   * Label shown in the bookmark. After its own painting it draws the role icon at its top-left, 2
   * pixels down, over the space left by the padding in setName.
   */
  private final AbstractMFBookmarkLayer.MFBookmarkLabel bookmarkLabel = new AbstractMFBookmarkLayer.MFBookmarkLabel() {
    @Override
    protected void paintFigure(Graphics graphics) {
      super.paintFigure(graphics);
      if (socialImage != null)
        graphics.drawImage(socialImage, getBounds().getLocation()
            .getTranslated(0, 2));
    }
  };
  /**
   * Created once per lane figure and added by createMFBookmarkFigures.
   */
  private final IFigure bookmarkDecoration = createBookmarDecorationFigure();

  /**
   * Returns an opaque figure whose paint draws two vertical lines near its right edge: white, then
   * gray one pixel right. For a figure 30 wide, the white line falls at x+19 and the gray one at
   * x+20.
   */
  public final static IFigure createBookmarDecorationFigure() {

    IFigure figure = new Figure() {
      @Override
      public void paint(Graphics graphics) {
        graphics.pushState();
        try {
          Rectangle bounds = getBounds().getCopy();
          Rectangle rect = bounds.getCopy();
          if ("".equals("")) {
            rect.width -= DECORATOR_INDENT + 11;
            rect.x += DECORATOR_INDENT;
          } else {
            rect.width -= 2;
          }
          graphics.setForegroundColor(LINE_SEPARATOR_COLOR_1);
          graphics.drawLine(rect.getTopRight(), rect.getBottomRight());
          rect.width++;
          graphics.setForegroundColor(LINE_SEPARATOR_COLOR_2);
          graphics.drawLine(rect.getTopRight(), rect.getBottomRight());
        } catch (Throwable t) {
          Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
        } finally {
          graphics.restoreState();
          graphics.popState();
        }

        if ("".equals("2")) {
          MFDebugHelper.printOutTraceLine("Remove!");
          graphics.pushState();
          try {
            Rectangle bounds = getBounds().getCopy();
            graphics.setForegroundColor(ColorConstants.green);
            graphics.setBackgroundColor(ColorConstants.red);
            bounds.width--;
            bounds.height--;
            graphics.fillGradient(bounds, false);
          } catch (Throwable t) {
            Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
          } finally {
            graphics.restoreState();
            graphics.popState();
          }
        }
      }
    };
    figure.setOpaque(true);
    return figure;
  }

  public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(
      final GraphicalEditPart child, final MFScrollingGraphicalViewer viewer) {
    // One bookmark figure per lane, holding the decoration, the label and the button in that
    // order, so the button lies on top; the cast is needed to set the alpha.
    final AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure = new MFBookmarkLayer.MFBookmarkFigure(
        child, this, viewer, "LANE_LABEL_BOOKMARK");
    ((MFBookmarkLayer.MFBookmarkFigure) bookmarkFigure).setAlpha(BOOKMARK_BG_ALPHA);
    bookmarkFigure.add(bookmarkDecoration);
    bookmarkFigure.add(bookmarkLabel);
    bookmarkFigure.add(selectingElementBtn);
    bookmarkLabel.setOpaque(true);
    // Copies the decoration's opacity, which createBookmarDecorationFigure sets to true.
    bookmarkFigure.setOpaque(bookmarkDecoration.isOpaque());
    bookmarkFigure.setBackgroundColor(BG_COLOR);
    return Collections.singletonList(bookmarkFigure);
  }

  @Override
  public final int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
    // Every lane bookmark reports the same index, 100.
    return 100;
  }

  @Override
  public final void relocateBookmarkFigure(
      AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
      MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible,
      boolean verticalBarVisible) {
    // Label and button stay hidden while the name images are re-rendered and the bounds
    // recomputed, and are shown again once placed.
    bookmarkLabel.setVisible(false);
    selectingElementBtn.setVisible(false);
    setName(name);
    final org.eclipse.swt.graphics.Rectangle iconBounds = bookmarkLabel
        .getIcon().getBounds();
    // The label is the icon plus 10 pixels of height, centred in a fixed 30-pixel-wide column. A
    // 16×80 icon gives a 16×90 label offset 7 pixels.
    Dimension labelDim = new Dimension(iconBounds.width, iconBounds.height + 10);
    Dimension bookmarkFigureDim = labelDim.getCopy();
    bookmarkFigureDim.width = 30;
    final int labelOffsetX = (bookmarkFigureDim.width - labelDim.width) / 2;

    final Viewport viewPort = viewer.getViewport();
    Rectangle viewPortBounds = viewPort.getBounds().getCopy();

    // The viewport bounds are brought into this figure's coordinates so the intersection is the
    // lane's visible part. That part is then converted back to absolute coordinates and moved 70
    // pixels right.
    translateToRelative(viewPortBounds);
    final Rectangle figureBounds = getBounds().getCopy();

    Rectangle precisionBounds = new Rectangle(figureBounds);
    Rectangle intersection = new Rectangle(precisionBounds);
    intersection.intersect(viewPortBounds);
    translateToAbsolute(intersection);
    intersection.x += 70;
    Rectangle rectLabel0 = intersection.getCopy();
    rectLabel0.x += labelOffsetX;
    // Centres the label vertically in the visible part: with 200 pixels visible and a 90-pixel
    // label, yk is 110 and the label starts 55 pixels down.
    int yk = rectLabel0.height - bookmarkFigureDim.height;
    rectLabel0.y += yk / 2;
    rectLabel0.height -= yk;

    Rectangle rectBookmarkFigure = intersection.getCopy();
    rectBookmarkFigure.width = bookmarkFigureDim.width;
    // The bookmark figure spans the visible height less 4, starting 1 pixel below its top.
    ++rectBookmarkFigure.y;
    rectBookmarkFigure.height -= 4;

    // rectBK keeps the absolute bounds because translateToRelative changes its argument in place.
    Rectangle rectBK = rectBookmarkFigure.getCopy();
    bookmarkFigure.translateToRelative(rectBookmarkFigure);
    bookmarkFigure.setBounds(rectBookmarkFigure);

    Rectangle bookmarkDecorationRect = rectBK.getCopy();
    bookmarkDecoration.translateToRelative(bookmarkDecorationRect);
    bookmarkDecoration.setBounds(bookmarkDecorationRect);
    // When the visible part is shorter than the label, the shift is applied twice, so the label's
    // bottom lines up with the visible bottom. For example, 50 visible pixels and a 90-pixel label
    // give yk of -40 and a top 40 pixels above the visible area.
    if (yk < 0)
      rectLabel0.y += yk / 2;

    bookmarkLabel.setVisible(true);
    Point topLeft = rectLabel0.getTopLeft().getCopy();
    Rectangle rectLabel = new Rectangle(topLeft, labelDim);
    bookmarkLabel.translateToRelative(rectLabel);
    // The indent is applied after conversion to the label's coordinates; the button gets identical
    // bounds so it covers the label and shows its tooltip.
    rectLabel.x += DECORATOR_INDENT;
    bookmarkLabel.setBounds(rectLabel);
    
    selectingElementBtn.setVisible(true);
    selectingElementBtn.setBounds(rectLabel);
  }

  public final void alignToLeftHeader(double zoom) {
    // The cast holds because createLayoutManager installs a LaneGridLayout; revalidate makes the
    // new zoom take effect on the next layout.
    final LaneGridLayout laneGridLayout = (LaneGridLayout) getLayoutManager();
    laneGridLayout.setZoomLevel(zoom);
    revalidate();
  }

  @Override
  public String toString() {
    return super.toString() + " '" + name + "'";
  }
}
