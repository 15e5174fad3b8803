/*
 * Draws a business-process task node as a stack of rounded layers. A title band holds the
 * execution-type icon, the comment toggle, the name with an optional code line and social images;
 * under it are a thin strip, an area listing parameter names, and a content pane for child
 * figures. updateFigure reads the model into shared state (colours, scenario flag,
 * associated-events flag, images, parameter names), and every custom paint routine and size rule
 * reads that state. TaskLayout stacks all direct children at full width and sizes them twice per
 * layout, because the background's height is taken from the top layer's current size. The
 * show-parameters toggle changes the model only through a SetAttributeCommand run on the edit
 * domain's command stack.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.properties.items.SocialNetworkImagesPropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.ContentPaneHelper;
import com.cyderex.commons.mf.ui.figures.FigureCustomColorsManager;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;
import com.cyderex.commons.mf.ui.figures.ImageButton;
import com.cyderex.commons.startup.commons.FontHelper;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class TaskFigure extends AbstractBPMXYContainerFigure
    implements IBPMNodeFigure, AbstractTaskFigure, BorderProvider.ShadowBorderBoundsProvider, HandleBounds {
  /**
   * One border colour shared by the background outline, the inner top layer's border and the
   * separator line above the parameter list.
   */
  private static final Color TASK_BORDER_COLOR = new Color(null, 197, 197, 199);
  /**
   * Set by updateFigure from TaskColorsManager. Until then it is null, so the colour getters below
   * log the resulting exception and return null.
   */
  private FigureCustomColorsManager.FigureCustomColors taskColors;
  private TaskNameFigure nameLabel;
  /**
   * Icons shown left of the first title row. Index 0 receives the execution-type icon in
   * doUpdateFigure, so the array must hold at least one label when a model is applied.
   */
  private Label[] preNameLabels;
  /**
   * Cast to ImageButton in doUpdateFigure and updateShowParametersBtn, so whatever
   * createRightBottomFigure returns must be an ImageButton once a model is applied.
   */
  private IFigure rightBottomFigure;
  /**
   * Strip of zero preferred height whose bottom edge marks where the background gradient begins.
   */
  private IFigure firstLineFigure;
  private Image executionImage;
  private Image socialImage;
  private Image[] socialNetworkImages;
  private RoundedRectangle backgroundFigure;
  /**
   * Root of the content pane tree built in createContentPaneFigure. Its current size drives the
   * background figure's preferred height.
   */
  private IFigure topLayer;
  private IFigure contentPaneFigure;
  private Figure centerFigure;
  private BPMCommentToggleButton toggleCommentBtn;
  protected static final int ASSOCIATED_EVENTS_HEIGHT_HINT = 20;
  private ContentParametersFigure paramsFigure;
  private final IBPMWarningFigureManager.WarningFigureManager warningFigureManager;
  private boolean showingParametersState;
  private boolean containsAssociatedEventsElement;
  private String code;
  private IMFElement model;
  private boolean hideInScenario;

  /**
   * The border is a rounded shadow border. The warning manager is bound to this figure and handles
   * all bookmark requests below.
   */
  public TaskFigure() {
    super(null, 70, 40);
    setBorder(BorderProvider.getRoundedRectangleShadowBorder(5));
    warningFigureManager = new IBPMWarningFigureManager.WarningFigureManager(this);
  }

  protected final Color getStartingColor() {
    // Reading the field of a null taskColors (before updateFigure) throws; the error is logged and
    // null is returned instead of failing the paint.
    try {
      return taskColors.startingColor;
    } catch (Throwable e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
      return null;
    }
  }

  protected final Color getMiddleColor() {
    try {
      return taskColors.middleColor;
    } catch (Throwable e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
      return null;
    }
  }

  protected final Color getEndingColor() {
    try {
      return taskColors.endingColor;
    } catch (Throwable e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
      return null;
    }
  }

  protected final IFigure getFirstLineFigure() {
    return firstLineFigure;
  }

  protected final boolean containsAssociatedEventsElement() {
    return containsAssociatedEventsElement;
  }

  @Override
  public final IFigure getBackgroundFigure() {
    return backgroundFigure;
  }

  @Override
  protected final Point getDirectEditAbsoluteLocation() {
    // Copies the name label's location so that translateToAbsolute does not move the label itself.
    Point loc = nameLabel.getLocation().getCopy();
    translateToAbsolute(loc);
    return loc;
  }

  @Override
  protected final LayoutManager createLayoutManager() {
    return new TaskLayout();
  }

  /**
   * Hook run once at the end of every TaskLayout.layout call, after both sizing passes.
   */
  protected void handlePostLayout() {
    // nop
  }

  @Override
  protected final void handlePreAddChildren() {
    // The background takes its height from topLayer, not from its own children, so it lines up
    // with the visible task body; the width of 10 is never used because TaskLayout gives each
    // child the full client width. Example: topLayer 120 high with associated events gives 110,
    // and the result is then raised to at least minHeight.
    backgroundFigure = new RoundedRectangle() {
      @Override
      public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension dim = topLayer.getSize().getCopy();
        dim.width = 10;
        if (containsAssociatedEventsElement()) {
          dim.height = dim.height - 10;
        }
        dim.height = Math.max(dim.height, minHeight);
        return dim;
      }

      @Override
      protected void outlineShape(Graphics graphics) {
        graphics.pushState();
        try {
          Rectangle borderBounds;
          borderBounds = backgroundFigure.getBounds().getCopy();
          Rectangle r = firstLineFigure.getBounds().getCopy();
          Point pt = r.getBottom();
          // The strip and the background sit in different parents, so the point goes through
          // absolute coordinates to reach background-relative ones.
          firstLineFigure.translateToAbsolute(pt);
          backgroundFigure.translateToRelative(pt);
          // Example: background y=0 and height 100 with the strip bottom at y=70 gives delta 70,
          // so the gradient covers y=70 with height 100-75=25.
          int delta = pt.y - borderBounds.y;
          borderBounds.y = pt.y;
          borderBounds.height -= delta + 5;
          graphics.setForegroundColor(getMiddleColor());
          graphics.setBackgroundColor(getEndingColor());
          graphics.fillGradient(borderBounds, true);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
        graphics.pushState();
        try {
          graphics.setForegroundColor(TASK_BORDER_COLOR);
          Rectangle borderBounds = backgroundFigure.getBounds().getCopy();
          graphics.clipRect(borderBounds);
          borderBounds = borderBounds.getCopy();
          // Shrinking by one pixel puts the right and bottom lines inside the clip rectangle
          // instead of one pixel past it.
          borderBounds.width--;
          borderBounds.height--;
          // Straight edges stop r=2 px short of each corner, where the 5x5 arcs take over.
          int r = 2;
          graphics.drawLine(borderBounds.getTopLeft().getCopy().translate(0, r),
              borderBounds.getBottomLeft().getCopy().translate(0, -r));
          graphics.drawLine(borderBounds.getTopRight().getCopy().translate(0, r),
              borderBounds.getBottomRight().getCopy().translate(0, -r));
          graphics.drawLine(borderBounds.getBottomLeft().getCopy().translate(r, 0),
              borderBounds.getBottomRight().getCopy().translate(-r, 0));
          Point pt = null;
          pt = borderBounds.getBottomLeft().getCopy().translate(0, -5);
          // Bottom-left arc sweeps from 180 to 270 degrees; the bottom-right arc sweeps 90 degrees
          // clockwise from 0.
          graphics.drawArc(pt.x, pt.y, 5, 5, 180, 90);
          pt = borderBounds.getBottomRight().getCopy().translate(-5, -5);
          graphics.drawArc(pt.x, pt.y, 5, 5, 0, -90);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }

      @Override
      public String toString() {
        return new StringBuilder("Background").append(TaskFigure.class.getSimpleName()).toString();
      }
    };
    // The stock outline is not used: outlineShape is overridden and no border is set, so only the
    // custom edges are drawn.
    backgroundFigure.setCornerDimensions(new Dimension(5, 5));
    backgroundFigure.setBorder(null);
    add(backgroundFigure);
  }

  @Override
  public final IFigure getContentPane() {
    return contentPaneFigure;
  }

  @Override
  public List<IFigure> getContentChildrenForBorder() {
    return getContentPane().getChildren();
  }

  @Override
  protected final IFigure createContentPaneFigure() {
    topLayer = new Figure() {
      @Override
      protected void paintBorder(Graphics graphics) {
        graphics.pushState();
        try {
          super.paintBorder(graphics);
          Rectangle borderBounds = getBounds().getCopy();
          // debug outline, disabled
          if ("".equals("2")) {
            MFDebugHelper.printOutTraceLine("Hide this code!");
            graphics.setForegroundColor(ColorConstants.green);
            borderBounds.height--;
            borderBounds.width--;
            graphics.drawRectangle(borderBounds);
          }
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }
    };
    // Zero spacing and margins in every nested grid let the parts meet edge to edge, so their
    // hand-drawn borders join without gaps.
    GridLayout topLayerGridLayout = new GridLayout();
    topLayerGridLayout.verticalSpacing = 0;
    topLayerGridLayout.horizontalSpacing = 0;
    topLayerGridLayout.marginHeight = 0;
    topLayerGridLayout.marginWidth = 0;
    topLayer.setLayoutManager(topLayerGridLayout);

    Figure innerTopLayer = new Figure() {
      // Draws the top edge, both sides down to the bottom, and 5x5 arcs for the two top corners.
      // Only width is shrunk, since no bottom edge is drawn here.
      @Override
      protected void paintBorder(Graphics graphics) {
        graphics.pushState();
        try {
          graphics.setForegroundColor(TASK_BORDER_COLOR);
          Rectangle borderBounds = getBounds().getCopy();
          graphics.clipRect(borderBounds);
          borderBounds = borderBounds.getCopy();
          borderBounds.width--;
          int r = 2;
          graphics.drawLine(borderBounds.getTopLeft().getCopy().translate(r, 0),
              borderBounds.getTopRight().getCopy().translate(-r, 0));
          graphics.drawLine(borderBounds.getTopLeft().getCopy().translate(0, r),
              borderBounds.getBottomLeft());
          graphics.drawLine(borderBounds.getTopRight().getCopy().translate(0, r),
              borderBounds.getBottomRight());

          Point pt = null;
          pt = borderBounds.getTopLeft().getCopy().translate(0, 0);
          graphics.drawArc(pt.x, pt.y, 5, 5, 90, 90);
          pt = borderBounds.getTopRight().getCopy().translate(-5, 0);
          graphics.drawArc(pt.x, pt.y, 5, 5, 0, 90);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }
    };

    GridLayout innerTopLayerGridLayout = new GridLayout();
    innerTopLayerGridLayout.verticalSpacing = 0;
    innerTopLayerGridLayout.horizontalSpacing = 0;
    innerTopLayerGridLayout.marginHeight = 0;
    innerTopLayerGridLayout.marginWidth = 0;
    innerTopLayer.setLayoutManager(innerTopLayerGridLayout);

    // createTaskTitleFigure also fills nameLabel, preNameLabels, toggleCommentBtn and
    // rightBottomFigure, which doUpdateFigure and setName use later.
    IFigure taskTitleFigure = createTaskTitleFigure();
    contentPaneFigure = createTaskContentPaneFigure();

    innerTopLayer.add(taskTitleFigure, new GridData(SWT.FILL, SWT.FILL, true, true));

    // firstLineFigure must exist before the background is painted, because outlineShape reads its
    // bounds.
    firstLineFigure = createFirstLineFigure();
    innerTopLayer.add(firstLineFigure, new GridData(SWT.FILL, SWT.FILL, false, true));

    centerFigure = new Figure() {
      @Override
      protected void paintFigure(Graphics graphics) {
        graphics.pushState();
        try {
          // gradient painting is disabled
          if ("".equals("")) {
            return;
          }

          Rectangle borderBounds = getBounds().getCopy();
          graphics.setForegroundColor(getMiddleColor());
          graphics.setBackgroundColor(getEndingColor());
          graphics.clipRect(borderBounds);
          borderBounds = borderBounds.getCopy();
          graphics.fillGradient(borderBounds, true);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }
    };
    innerTopLayer.add(centerFigure, new GridData(SWT.FILL, SWT.FILL, false, true));
    GridLayout centerFigureGridLayout;
    centerFigureGridLayout = new GridLayout();
    centerFigureGridLayout.verticalSpacing = 0;
    centerFigureGridLayout.horizontalSpacing = 0;
    centerFigureGridLayout.marginHeight = 0;
    centerFigureGridLayout.marginWidth = 0;
    centerFigure.setLayoutManager(centerFigureGridLayout);
    // The default fills the centre with the parameter list. doUpdateFigure checks paramsFigure for
    // null, so an override that leaves it unset is tolerated.
    fillCenterFigure(centerFigure);

    GridData topLayerGridData;
    topLayerGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    topLayer.add(innerTopLayer, topLayerGridData);

    Figure contentPaneContainer = new Figure();
    contentPaneContainer.setOpaque(false);

    GridLayout contentPaneContainerLayout = new GridLayout();
    contentPaneContainerLayout.verticalSpacing = 0;
    contentPaneContainerLayout.horizontalSpacing = 0;
    contentPaneContainerLayout.marginHeight = 0;
    contentPaneContainerLayout.marginWidth = 0;
    contentPaneContainer.setLayoutManager(contentPaneContainerLayout);
    contentPaneContainer.add(contentPaneFigure, new GridData(SWT.FILL, SWT.FILL, true, true));
    // The content pane container comes after innerTopLayer in the same column, so child figures
    // appear below the title and parameter area.
    topLayer.add(contentPaneContainer, new GridData(SWT.FILL, SWT.FILL, false, true));
    handlePostTopLayerCreated(topLayer);
    return topLayer;
  }

  protected void handlePostTopLayerCreated(IFigure topLayer) {
    // Spacer that is 10 px tall without associated events and 0 px with them. The background's
    // preferred size subtracts 10 in the same case, keeping the two in step.
    topLayer.add(new Figure() {
      @SuppressWarnings("synthetic-access")
      @Override
      public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension(0, containsAssociatedEventsElement() ? 0 : 10);
      }
    }, new GridData(SWT.CENTER, SWT.CENTER, false, false));
  }

  protected void fillCenterFigure(Figure centerFigure) {
    // Default centre content: parameter names, empty until doUpdateFigure supplies them.
    paramsFigure = new ContentParametersFigure();
    centerFigure.add(paramsFigure, new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  protected final IFigure createFirstLineFigure() {
    // The strip reports height 0 whatever its children need, so it adds no height to the title
    // column. Its paint fills its bounds with the middle colour, matching the end of the title
    // gradient.
    final IFigure figure = new Figure() {
      @SuppressWarnings("synthetic-access")
      @Override
      public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension dim = super.getPreferredSize(wHint, hHint);
        dim.height = 0;
        return dim;
      }

      @SuppressWarnings("synthetic-access")
      @Override
      protected void paintFigure(Graphics graphics) {
        graphics.pushState();
        try {
          Rectangle borderBounds = getBounds().getCopy();
          graphics.setBackgroundColor(getMiddleColor());
          graphics.clipRect(borderBounds);
          borderBounds = borderBounds.getCopy();
          borderBounds.height++;
          graphics.fillRectangle(borderBounds);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }
    };
    figure.setLayoutManager(new GridLayout());
    figure.setBorder(null);
    return figure;
  }

  private void updateShowParametersBtn() {
    // The selection mirrors the model-derived state. A disabled button (no parameters) gets the
    // blank image, while an enabled one shows the hide or show icon for the current state.
    ImageButton showParametersBtn = (ImageButton) rightBottomFigure;
    showParametersBtn.setSelected(showingParametersState);
    org.eclipse.swt.graphics.Image img = MFImages.BLANK.get();
    if (showParametersBtn.isEnabled()) {
      img = showingParametersState ? BPMImages.FIGURE_HIDE_PARAMETERS.get()
          : BPMImages.FIGURE_SHOW_PARAMETERS.get();
    }
    showParametersBtn.setImage(img);
  }

  @Override
  protected final IFigure createTitleFigure() {
    return null;
  }

  protected IFigure createTaskContentPaneFigure() {
    Figure figure = ContentPaneHelper.newToolbarContentPaneFigure(true, 1, true, -1, -1, -1,
        toString());
    // Border and background are cleared so the task's own gradient and hand-drawn edges show
    // through.
    figure.setBorder(null);
    figure.setBackgroundColor(null);
    return figure;
  }

  protected final IFigure createTaskTitleFigure() {
    nameLabel = new TaskNameFigure();
    nameLabel.setFont(getTitleFont());
    Figure titleFigure = new Figure() {
      @SuppressWarnings("synthetic-access")
      @Override
      protected void paintFigure(Graphics graphics) {
        graphics.pushState();
        try {
          Rectangle borderBounds = getBounds().getCopy();
          graphics.setBackgroundColor(getStartingColor());
          graphics.fillRoundRectangle(
              new Rectangle(borderBounds.x, borderBounds.y, borderBounds.width, 10), 5, 5);
          graphics.setForegroundColor(getStartingColor());
          graphics.setBackgroundColor(getMiddleColor());

          graphics.clipRect(borderBounds);
          borderBounds = borderBounds.getCopy();
          borderBounds.y += 5;
          graphics.fillGradient(borderBounds, true);
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }

      @Override
      public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension dim = super.getPreferredSize(wHint, hHint);
        // The band is never shorter than 67 px; otherwise it is the children's height minus 2.
        // Example: children needing 50 give 67, children needing 90 give 88.
        dim.height = Math.max(dim.height - 2, 67);
        return dim;
      }
    };
    preNameLabels = createPreNameLabels();
    // A null from an override becomes an empty array, so the column count and loop still work.
    if (preNameLabels == null) {
      preNameLabels = new Label[0];
    }
    GridLayout titleFigureLayout;
    GridData preNameLabelGridData;
    GridData centerTopEmptyLabelGridData;
    GridData toggleCommentBtnGridData;
    GridData nameLabelLeftGridData;
    GridData nameLabelRightGridData;
    GridData nameBottomLabelLeftGridData;
    GridData nameBottomLabelRightGridData;

    // The first row holds each pre-name label, a blank spacer that takes spare width, and the
    // comment toggle, hence 2 + n columns. The default single label gives 3.
    titleFigureLayout = new GridLayout(2 + preNameLabels.length, false);
    titleFigureLayout.marginWidth = 4;
    titleFigureLayout.marginHeight = 4;
    titleFigureLayout.horizontalSpacing = 0;
    titleFigureLayout.verticalSpacing = 0;
    titleFigure.setLayoutManager(titleFigureLayout);

    for (int i = 0; i < preNameLabels.length; i++) {
      preNameLabelGridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
      // Icons after the first are indented 3 px from their left neighbour.
      if (i > 0) {
        preNameLabelGridData.horizontalIndent = 3;
      }
      titleFigure.add(preNameLabels[i], preNameLabelGridData);
    }

    centerTopEmptyLabelGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    centerTopEmptyLabelGridData.heightHint = 18;
    // The spacer grabs horizontal space, pushing the comment toggle to the right end of the first
    // row.
    titleFigure.add(new Label(MFImages.BLANK.get()), centerTopEmptyLabelGridData);

    toggleCommentBtn = new BPMCommentToggleButton(this);
    toggleCommentBtnGridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
    toggleCommentBtnGridData.widthHint = 20;
    toggleCommentBtnGridData.heightHint = 16;
    titleFigure.add(toggleCommentBtn, toggleCommentBtnGridData);
    Figure nameLabelContainer = new Figure() {

      @SuppressWarnings("synthetic-access")
      @Override
      protected void paintFigure(Graphics graphics) {
        super.paintFigure(graphics);
        // Paints the name row normally, then overlays images. The social image goes at the left
        // edge, centred vertically. The network images go in a column at the right edge, aligned
        // to the widest image and centred as a group.
        if (socialImage == null && (socialNetworkImages == null || socialNetworkImages.length <= 0)) {
          return;
        }
        graphics.pushState();
        try {
          if (socialImage != null) {
            int imgHeight = socialImage.getBounds().height;
            if (imgHeight > 0) {
              Rectangle bounds = getBounds().getCopy();
              Point pt = bounds.getTopLeft();
              // Clamping at 0 keeps an image taller than the row anchored at the top instead of
              // starting above it.
              pt.y += Math.max(0, (bounds.height - imgHeight) / 2);
              graphics.drawImage(socialImage, pt);
            }
          }
          if (socialNetworkImages != null && socialNetworkImages.length > 0) {
            int w = 0;
            int h = 0;
            List<Image> images = Lists.newArrayList();
            for (Image img : socialNetworkImages) {
              org.eclipse.swt.graphics.Rectangle imgBounds = img.getBounds();
              int imgWidth = imgBounds.width;
              int imgHeight = imgBounds.height;
              // Images with a zero width or height are left out of both the size sums and the
              // drawing.
              if (imgHeight > 0 && imgWidth > 0) {
                images.add(img);
                w = Math.max(w, imgWidth);
                h += imgHeight;
              }
            }
            if (w > 0 && h > 0) {
              Rectangle bounds = getBounds().getCopy();
              Point pt = bounds.getTopRight();
              pt.x -= w;
              // Example: images 16x16 and 12x20 give w=16 and h=36; in a row 40 high the column
              // starts 16 px left of the right edge and 2 px down.
              pt.y += Math.max(0, (bounds.height - h) / 2);
              for (Image img : images) {
                org.eclipse.swt.graphics.Rectangle imgBounds = img.getBounds();
                int imgHeight = imgBounds.height;
                graphics.drawImage(img, pt);
                pt.y += imgHeight;
              }
            }
          }
        } finally {
          graphics.restoreState();
          graphics.popState();
        }
      }
    };
    GridLayout nameLabelContainerLayout;
    // Three columns: a 20 px blank, the name, and another 20 px blank, leaving room at each side
    // for the overlaid images.
    nameLabelContainerLayout = new GridLayout(3, false);
    nameLabelContainerLayout.marginHeight = 0;
    nameLabelContainerLayout.marginWidth = 0;
    nameLabelContainerLayout.horizontalSpacing = 0;
    nameLabelContainerLayout.verticalSpacing = 0;
    nameLabelContainer.setLayoutManager(nameLabelContainerLayout);
    titleFigure.add(nameLabelContainer,
        new GridData(SWT.FILL, SWT.FILL, true, false, titleFigureLayout.numColumns, 1));
    nameLabelLeftGridData = new GridData(SWT.FILL, SWT.FILL, false, false);

    nameLabelLeftGridData.widthHint = 20;
    nameLabelContainer.add(new Label(""), nameLabelLeftGridData);
    nameLabelContainer.add(nameLabel, new GridData(SWT.CENTER, SWT.FILL, true, true));
    nameLabelRightGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
    nameLabelRightGridData.widthHint = nameLabelLeftGridData.widthHint;
    nameLabelContainer.add(new Label(""), nameLabelRightGridData);

    Figure nameBottomLabelContainer = new Figure();
    GridLayout nameBottomLabelContainerLayout;
    // Bottom row: a 20 px blank, a filler that takes spare width, and the right-bottom figure
    // aligned to the end.
    nameBottomLabelContainerLayout = new GridLayout(3, false);
    nameBottomLabelContainerLayout.marginHeight = 0;
    nameBottomLabelContainerLayout.marginWidth = 0;
    nameBottomLabelContainerLayout.horizontalSpacing = 0;
    nameBottomLabelContainerLayout.verticalSpacing = 0;
    nameBottomLabelContainer.setLayoutManager(nameBottomLabelContainerLayout);
    titleFigure.add(nameBottomLabelContainer,
        new GridData(SWT.FILL, SWT.FILL, true, false, titleFigureLayout.numColumns, 1));
    nameBottomLabelLeftGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
    nameBottomLabelLeftGridData.widthHint = 20;
    nameBottomLabelContainer.add(new Label(""), nameBottomLabelLeftGridData);
    nameBottomLabelContainer.add(new Label(""), new GridData(SWT.FILL, SWT.FILL, true, true));
    nameBottomLabelRightGridData = new GridData(SWT.END, SWT.END, false, false);
    nameBottomLabelRightGridData.widthHint = nameBottomLabelLeftGridData.widthHint;
    rightBottomFigure = createRightBottomFigure();
    // A null from an override is replaced by an empty label so the grid still gets its third cell.
    if (rightBottomFigure == null) {
      rightBottomFigure = new Label("");
    }
    nameBottomLabelContainer.add(rightBottomFigure, nameBottomLabelRightGridData);

    return titleFigure;
  }

  protected Label[] createPreNameLabels() {
    Label preNameLabel;

    preNameLabel = new Label() {
      @Override
      public void paint(Graphics graphics) {
        // Antialiasing is turned on just for this label before its normal painting.
        graphics.setAntialias(SWT.ON);
        super.paint(graphics);
      }
    };
    return new Label[] {preNameLabel};
  }

  protected IFigure createRightBottomFigure() {
    // Toggle button that writes the show-parameters attribute. Clicks do nothing while the active
    // editor is in scenario editing mode, while the button is disabled, or before a model is set.
    // For a model with no root element, it calls updateFigure with nulls and stops. Any exception
    // is logged, not thrown.
    final ImageButton showParametersBtn = new ImageButton(MFImages.BLANK.get());
    showParametersBtn.setStyle(Clickable.STYLE_TOGGLE);
    showParametersBtn.setBorder(null);
    showParametersBtn.setBackgroundColor(null);
    showParametersBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        try {
          if (MFUIPlugin.getActiveGraphEditor()
              .getEditingState() == ScenariosHelper.EDITING_SCENARIOS) {
            return;
          }
          if (!showParametersBtn.isEnabled()) {
            return;
          }
          if (model == null) {
            return;
          }
          if (model.getRootElement() == null) {
            updateFigure(null, null);
            return;
          }
          // The new value is the button's selection after the click, "true" or "false". Running it
          // through the command stack makes the change undoable.
          AbstractMFCommand cmd = new SetAttributeCommand(model,
              AbstractBPMClipboardHandler.SHOW_PARAMETERS_PROPERTY.getAttributeName(),
              Boolean.toString(showParametersBtn.isSelected()), model.getModelId(), null);
          MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(model);
          if (editDomain != null && cmd.canExecute()) {
            editDomain.getCommandStack().execute(cmd);
          }
        } catch (Throwable e) {
          Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
        }
      }
    });
    return showParametersBtn;
  }

  protected final Label getPreNameLabel(int index) {
    // No bounds check: the index must be below the number of labels returned by
    // createPreNameLabels.
    return preNameLabels[index];
  }

  @Override
  protected final Border createBorder() {
    return null;
  }

  @Override
  public final void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
    hideInScenario = ScenariosHelper.isNotShownInScenario(model, editPartViewer);
    // setName prefixes this code to the name, so it is read here, before super.updateFigure.
    this.code = model.valueOf("@code");
    taskColors = TaskColorsManager.getDefault().getCustomColors(model);
    invalidateTree();
    if (toggleCommentBtn != null) {
      toggleCommentBtn.updateFigure(model);
    }
    containsAssociatedEventsElement = hasAssociatedEvents(model);
    doUpdateFigure(model);
    setBackgroundColor(getEndingColor());
    invalidateTree();
    super.updateFigure(model, editPartViewer);
    layout();
  }


@Override
public final boolean isNotShownInScenario() {
	return hideInScenario;
}

protected boolean hasAssociatedEvents(IMFElement model) {
    // Casts without a type check, so a non-task model throws ClassCastException; only a null model
    // reaches the false branch.
    IAbstractTask task = (IAbstractTask) model;
    if (task != null && !task.getAssociatedEventList().isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  protected void doUpdateFigure(IMFElement model) {
    // Keeps the model for the toggle button's listener. Parameters are shown only when the
    // attribute reads exactly "true"; a missing or other value counts as false.
    this.model = model;
    showingParametersState = Boolean.toString(true).equals(model
        .valueOf(new StringBuilder().append('@').append(AbstractBPMClipboardHandler.SHOW_PARAMETERS_PROPERTY.getAttributeName()).toString()));
    // Blank by default. The type checks run manual, then service, then user, and the first match
    // wins.
    executionImage = MFImages.BLANK.get();
    if (model instanceof IManualTask) {
      executionImage = BPMImages.FIGURE_MANUAL.get();
    } else if (model instanceof IServiceTask) {
      executionImage = BPMImages.FIGURE_SERVICE.get();
    } else if (model instanceof IUserTask) {
      executionImage = BPMImages.FIGURE_USER.get();
    }
    getPreNameLabel(0).setIcon(executionImage);
    // Both social lookups cast to IAbstractTask, so doUpdateFigure also requires a task model.
    socialImage = computeSocialImage((IAbstractTask) model);
    socialNetworkImages = computeSocialImage2((IAbstractTask) model);
    List<String> paramNames;
    if (model instanceof IActivityParameterHolder) {
      paramNames = getActivityParameterNames((IActivityParameterHolder) model);
    } else {
      paramNames = Collections.emptyList();
    }
    ImageButton showParametersBtn = (ImageButton) rightBottomFigure;
    // The toggle is enabled only when the model has at least one parameter.
    showParametersBtn.setEnabled(!paramNames.isEmpty());
    if (paramsFigure != null) {
      if (showingParametersState) {
        // When hidden, an empty list is passed, which makes the parameters figure report size 0
        // and skip painting.
        paramsFigure.setParameters(paramNames);
      } else {
        paramsFigure.setParameters(new ArrayList<String>());
      }
    }
    // Runs last so the icon reflects the enabled state just set.
    updateShowParametersBtn();
  }

  private static Image computeSocialImage(IAbstractTask task) {
    // Returns null unless ENABLED_SOCIAL1 is set. Task types at indices 1 and 2 pick publish or
    // invite images by audience scope (indices 0, 1, 2 map to broadcast, multicast, unitcast).
    // Types at indices 3 to 5 give comment, vote or rank, but only when the task's lane has a
    // non-empty socialRoleType. Any other combination gives null.
    if (!TaskClipboardHandler.ENABLED_SOCIAL1) {
      return null;
    }
    String socialTaskType = task.valueOf("@socialTaskType");
    String socialAudienceScope = task.valueOf("@socialAudienceScope");
    if (TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES[1].equals(socialTaskType)) {
      if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[0].equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_PUBLISH_BROADCAST);
      } else if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[1]
          .equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_PUBLISH_MULTICAST);
      } else if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[2]
          .equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_PUBLISH_UNITCAST);
      }
    } else if (TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES[2].equals(socialTaskType)) {
      if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[0].equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_INVITE_BROADCAST);
      } else if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[1]
          .equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_INVITE_MULTICAST);
      } else if (TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES[2]
          .equals(socialAudienceScope)) {
        return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_INVITE_UNITCAST);
      }
    } else {
      ILane lane = task.getLane();
      if (lane != null && !Strings.isNullOrEmpty(lane.valueOf("@socialRoleType"))) {
        if (TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES[3].equals(socialTaskType)) {
          return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_COMMENT);
        } else if (TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES[4].equals(socialTaskType)) {
          return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_VOTE);
        } else if (TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES[5].equals(socialTaskType)) {
          return BPMImages.get(BPMImages.Key.FIGURE_SOCIAL_RANK);
        }
      }
    }
    return null;
  }

  private static Image[] computeSocialImage2(IAbstractTask task) {
    // Returns null unless ENABLED_SOCIAL2 is set. The attribute is split on single spaces into a
    // set, so repeated tokens count once. Images follow the order of SOCIAL_NETWORK_IMAGE_KEYS,
    // not the attribute order, and no match gives an empty array.
    if (!TaskClipboardHandler.ENABLED_SOCIAL2) {
      return null;
    }
    String socialNetworkImages = task.valueOf("@socialNetworkImages");
    Set<String> tokens = Sets.newHashSet(Splitter.on(' ').split(socialNetworkImages));
    List<Image> images = Lists.newArrayList();
    for (BPMImages.Key key : SocialNetworkImagesPropertyItem.SOCIAL_NETWORK_IMAGE_KEYS) {
      String value = SocialNetworkImagesPropertyItem.getSocialNetworkImageValue(key);
      if (tokens.contains(value)) {
        images.add(BPMImages.get(key));
      }
    }
    return images.toArray(new Image[0]);
  }

  static final List<String> getActivityParameterNames(IActivityParameterHolder element) {
    // A null holder or one detached from its root yields an empty list.
    if (element == null || element.getRootElement() == null) {
      return Collections.emptyList();
    }
    List<IActivityParameter> params = Lists.newArrayList();
    // Parameters named in @parameterOrder come first, in that order, if they resolve to direct
    // children of this holder. Any remaining parameters are appended in list order. Example: order
    // "p2 p1" with list [p1, p2, p3] gives p2, p1, p3.
    for (String paramId : StringUtils.split(element.valueOf("@parameterOrder"))) {
      IMFElement param = element.getElementById(paramId);
      if (param != null && param.getParentElement() == element
          && param instanceof IActivityParameter) {
        params.add((IActivityParameter) param);
      }
    }
    for (IActivityParameter param : element.getActivityParameterList()) {
      if (!params.contains(param)) {
        params.add(param);
      }
    }
    List<String> names = new ArrayList<String>();
    for (IActivityParameter param : params) {
      // Each entry is the text the shared label provider gives that parameter.
      names.add(BPMElementLabelProvider.INSTANCE.getText(param));
    }
    return names;
  }

  @Override
  protected final void setName(String name) {
    // A non-blank code becomes its own first line. Example: code "T1" and name "Approve" give
    // "T1\nApprove", which TaskNameFigure shows as two labels.
    String txt = wrapName(name, false);
    if (StringUtils.isNotBlank(this.code)) {
      txt = new StringBuilder().append(this.code).append("\n").append(txt).toString();
    }
    nameLabel.setText(txt);
  }

  public final IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
    // Connections from this task start at the comment toggle button; null is returned for the
    // target anchor figure.
    return toggleCommentBtn;
  }

  public final IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure() {
    return null;
  }

  @Override
  public final Rectangle getShadowBorderBounds() {
    return getBackgroundFigure().getBounds().getCopy();
  }

  @Override
  public final void paint(Graphics graphics) {
    // ScenariosHelper adjusts the Graphics before normal painting, so it can affect every part of
    // this figure.
    ScenariosHelper.updateFigureGraphics(this, graphics);
    super.paint(graphics);
  }

  @Override
  protected final void paintFigure(Graphics graphics) {
    graphics.pushState();
    try {
      super.paintBorder(graphics);
    } finally {
      graphics.restoreState();
      graphics.popState();
    }
  }

  @Override
  protected final void paintBorder(Graphics graphics) {
    // do nothing
  }

  /**
   * Shows parameter names one per line under a 2 px separator line. With no names it reports size
   * 0 and paints nothing, so the centre area collapses.
   */
  private static final class ContentParametersFigure extends Figure {
    private List<String> paramNames;
    private Label parametersLabel;

    public ContentParametersFigure() {
      GridLayout layoutManager = new GridLayout();
      layoutManager.marginWidth = 4;
      layoutManager.marginHeight = 4;
      layoutManager.verticalSpacing = 0;
      layoutManager.horizontalSpacing = 0;
      setLayoutManager(layoutManager);
      setBackgroundColor(null);
      setBorder(null);
      parametersLabel = new FigureNameLabel();
      parametersLabel.setFont(FontHelper.CONTENT_FIGURE_FONT);
      parametersLabel.setForegroundColor(FigureNameLabel.FG_COLOR);
      GridData parametersLabelGridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false);
      add(parametersLabel, parametersLabelGridData);
    }

    public final void setParameters(List<String> newParamsName) {
      // A null list is stored as an empty list, which isEmpty treats the same way.
      this.paramNames = newParamsName != null ? newParamsName : new ArrayList<String>();
      parametersLabel.setText(StringUtils.join(paramNames, "\n"));
    }

    public final boolean isEmpty() {
      // True when the list is null or has no entries.
      return !(paramNames != null && !paramNames.isEmpty());
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final Dimension getPreferredSize(int wHint, int hHint) {
      if (isEmpty()) {
        return new Dimension(0, 0);
      }
      return super.getPreferredSize(wHint, hHint);
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void paint(Graphics graphics) {
      if (isEmpty()) {
        return;
      }
      super.paint(graphics);
      graphics.pushState();
      try {
        Rectangle bounds = getBounds();
        graphics.setForegroundColor(TASK_BORDER_COLOR);
        graphics.setLineWidth(2);
        // The line stops one pixel short of the right edge.
        graphics.drawLine(bounds.getTopLeft(), bounds.getTopRight().getCopy().translate(-1, 0));
      } finally {
        graphics.restoreState();
        graphics.popState();
      }
    }
  }

  public final IFigure getFigureForPieMenu() {
    // The pie menu is attached to the background, which covers the visible task body.
    return getBackgroundFigure();
  }

  public final List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child,
        MFScrollingGraphicalViewer viewer) {
    // All bookmark work is delegated to the warning manager created in the constructor.
    return warningFigureManager.createMFBookmarkFigures(child, viewer);
  }

  public final int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
    return warningFigureManager.getBookmarkIndex();
  }

  public final void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
        MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible,
        boolean verticalBarVisible) {
    warningFigureManager.relocateBookmarkFigure(bookmarkFigure, viewer);
  }

  public final boolean hasAutomaticPlacing() {
    // Always true for this figure.
    return true;
  }

  /**
   * Gives every child the client area's full width and top edge, with its own preferred height, so
   * children overlap. The background's preferred height reads topLayer's size; if it is measured
   * before topLayer gets new bounds, the first pass uses the old height, and the second pass
   * corrects it.
   */
  private final class TaskLayout extends StackLayout {
    @Override
    public void layout(IFigure figure) {
      // two passes so that preferred sizes depending on sibling sizes settle
      for (int j = 0; j < 2; j++) {
        Rectangle r = figure.getClientArea().getCopy();
        List<?> children = figure.getChildren();
        for (int i = 0; i < children.size(); i++) {
          IFigure child = (IFigure) children.get(i);
          Rectangle r2 = r.getCopy();
          r2.height = child.getPreferredSize().height;
          child.setBounds(r2);
        }
      }
      handlePostLayout();
    }
  }

  @Override
  public final Rectangle getHandleBounds() {
    IFigure figBorder = getFigureForBorder();
    if (figBorder != null) {
      return figBorder.getBounds();
    } else {
      return null;
    }
  }

  /**
   * Shows text as one centred label per line, followed by a label holding a single space. The last
   * text is remembered so that setting the same text again leaves the children alone.
   */
  public static final class TaskNameFigure extends Figure {
    private String lastValue;

    public TaskNameFigure() {
      GridLayout layout;
      layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 0;
      layout.horizontalSpacing = 0;
      setLayoutManager(layout);
      setOpaque(false);
      setBorder(BorderProvider.getStyledLineBorder(null, 7,
          1,
          128));
    }

    private void setText(String text) {
      // Null is treated as empty text, which still adds the trailing space label.
      if (text == null) {
        text = "";
      }
      if (text.equals(this.lastValue)) {
        return;
      }
      removeAll();
      // StringUtils.split drops empty pieces, so "a\n\nb" yields two labels, not three.
      String[] lines = StringUtils.split(text, "\n");
      for (String line : lines) {
        FigureNameLabel nameLabel = new FigureNameLabel();
        nameLabel.setBorder(null);
        nameLabel.setUseTruncationString(false);
        nameLabel.setText(line);
        nameLabel.setLabelAlignment(PositionConstants.LEFT);
        // Each line label takes this figure's font at creation; a later font change reaches them
        // only when the text changes and the labels are rebuilt.
        nameLabel.setFont(getFont());
        GridData gd = new GridData(SWT.CENTER, SWT.FILL, true, true);
        add(nameLabel, gd);
      }
      GridData gd = new GridData(SWT.CENTER, SWT.FILL, true, true);
      add(new Label(" "), gd);
      this.lastValue = text;
    }
  }

}
