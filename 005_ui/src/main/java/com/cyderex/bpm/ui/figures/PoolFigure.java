/*
 * Draws a pool as a bookmark strip pinned to the left of the visible diagram, holding the rotated
 * pool name, a button that selects the pool and a button that opens the process parameters editor.
 * updateFigure stores the pool and takes its name from the root element's file; setName turns that
 * name into two rotated-text images, one for the on-screen label and a black-on-white one for
 * export. The bookmark layer calls createMFBookmarkFigures to group the label, decoration and
 * buttons, then calls relocateBookmarkFigure to fit them to the visible part of the figure.
 * preExporting and postExporting toggle a flag that makes the content pane border paint a plain
 * framed layout for image export. Connections get a source and a target anchor, both placed at the
 * height of the figure's left edge.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.io.Files;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMFontHelper;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.actions.EditProcessParametersAction;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.ContentPaneHelper;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.mf.ui.figures.ImageButton;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Draws the figure related to a {@link IPool} process model.
 */
public final class PoolFigure extends AbstractBPMFigure implements BPMFigureHelper.DynamicBPMDiagramImage,
        AbstractMFBookmarkLayer.IMFBookmarkFigureManager {

    // Edit process parameters button dimension and border color
    private static final Dimension EDIT_PROCESS_PARAMETERS_BTN_DIM = new Dimension(19, 23);
    /**
     * Static, so every pool figure shares this one colour.
     */
    private static final Color EDIT_PROCESS_PARAMETERS_BTN_BORDER_COLOR = new Color(null, 158, 170, 199);

    /**
     * Width in pixels of the name column, used both for the on-screen label and for the exported
     * frame.
     */
    public static final int BOOKMARK_WIDTH = 20;
    /**
     * Spacing used for title grid fitting, for extra label height and for the white strip in
     * export painting.
     */
    public static final int OFFSET = 10;
    /**
     * Minimum content pane size, passed to the content pane helper together with
     * MIN_CONTENT_HEIGHT.
     */
    public static final int MIN_CONTENT_WIDTH = 420;
    public static final int MIN_CONTENT_HEIGHT = 170;

    // Figure objects
    private final AbstractMFBookmarkLayer.MFBookmarkLabel bookmarkLabel = new AbstractMFBookmarkLayer.MFBookmarkLabel();

    // Edit process parameters button
    private final ImageButton editProcessParametersBtn;
    // Selects this element button
    private final ImageButton selectingElementBtn;

    // Bookmark decoration figure
    private final IFigure bookmarkDecoration = LaneFigure.createBookmarDecorationFigure();

    // Label images
    private Image bookmarkLabelImage;
    /**
     * Black-on-white rotated name, painted only while exporting; owned by this figure and disposed
     * in dispose or when the name changes.
     */
    private Image docLabelImage;

    // Model object
    private IPool pool;

    // Exporting diagram image
    private boolean exportingBPMDiagramImage;

    // Last name
    private String name;

    /**
     * Constructor
     */
    public PoolFigure() {
        super(null, 0, 0);
        setBackgroundColor(LaneFigure.BG_COLOR);
        // Create the edit process parameters button
        editProcessParametersBtn = new ImageButton(MFImages.get(MFImages.Key.BLANK)) {
            @Override
            public void paint(Graphics graphics) {
                // Fills the whole button area with the lane background, then draws a white square
                // 18 pixels wide (width 19 minus 1) two pixels down, with a border and the icon.
                // For bounds 19x23 at (x, y), the square is (x, y+2, 18, 18) and the icon sits at
                // (x+2, y+4).
                graphics.pushState();
                try {
                    // Calculate location
                    Rectangle bounds = editProcessParametersBtn.getBounds().getCopy();
                    // Fill background area
                    graphics.setBackgroundColor(LaneFigure.BG_COLOR);
                    graphics.fillRectangle(bounds);
                    bounds.y += 2;
                    // Draw button background
                    graphics.setBackgroundColor(ColorConstants.white);
                    Rectangle rect = bounds.getCopy();
                    rect.width = rect.height = EDIT_PROCESS_PARAMETERS_BTN_DIM.width - 1;
                    graphics.fillRectangle(rect);
                    graphics.setForegroundColor(EDIT_PROCESS_PARAMETERS_BTN_BORDER_COLOR);
                    graphics.drawRectangle(rect);
                    // Draw button icon
                    graphics.drawImage(BPMImages.EDIT_PROCESS_PARAMETERS.get(), bounds.x + 2, bounds.y + 2);
                } catch (Throwable exc) {
                    // Paint errors are logged and not thrown out of the paint call.
                    Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
                } finally {
                    graphics.restoreState();
                    graphics.popState();
                }
            }

            @Override
            public String toString() {
                return new StringBuilder("EditProcessParametersBtn").append(PoolFigure.class.getSimpleName())
                        .toString();
            }
        };
        // Transparent, borderless button that relocateBookmarkFigure sizes to the figure's full
        // size; clicking it selects the pool.
        selectingElementBtn = new ImageButton(MFImages.get(MFImages.Key.BLANK)) {
            @Override
            protected void paintBorder(Graphics graphics) {
                // NOP
            }
        };
        setBorder(null);
        selectingElementBtn.setOpaque(false);
        // Selection action
        selectingElementBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    // Does nothing before updateFigure has set a pool, after dispose has cleared
                    // it, or when the pool has no root element.
                    if (pool == null || pool.getRootElement() == null) {
                        return;
                    }
                    MFGraphEditor graphEditor = MFUIPlugin.getActiveGraphEditor();
                    // Selection is ignored while the editor is in the scenarios editing state.
                    if (graphEditor.getEditingState() == ScenariosHelper.EDITING_SCENARIOS) {
                        return;
                    }
                    EditPartViewer viewer = graphEditor.getGraphicalViewer();
                    if (viewer == null) {
                        return;
                    }
                    // Replaces the viewer's selection with one that holds only this pool.
                    viewer.setSelection(SelectionHelper.createNewSelection(pool, viewer));
                } catch (Throwable e) {
                    Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
                }
            }
        });
        // Tooltip for the edit process parameters button
        Label editProcessParametersBtnToolTipFig = new Label("Edit Process Parameters");
        // Margin of 8 pixels top and bottom and 12 pixels on each side around the tooltip text.
        editProcessParametersBtnToolTipFig.setBorder(new MarginBorder(8, 12, 8, 12));
        editProcessParametersBtnToolTipFig.setOpaque(true);
        editProcessParametersBtn.setToolTip(editProcessParametersBtnToolTipFig);
        // Open the editor on click
        editProcessParametersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // Same guard as the selection button: no editing of parameters during scenario
                    // editing.
                    if (MFUIPlugin.getActiveGraphEditor().getEditingState() == ScenariosHelper.EDITING_SCENARIOS) {
                        return;
                    }
                    // Stops if ensureParametersAdded returns null, so the action only runs when
                    // parameters are available.
                    IParameters parameters = EditProcessParametersAction.ensureParametersAdded(pool);
                    if (parameters == null) {
                        return;
                    }
                    // The subclass makes the action work on the pool this figure shows, read when
                    // the button is clicked.
                    new EditProcessParametersAction() {
                        @Override
                        protected IPool getSelectedPool() {
                            return PoolFigure.this.pool;
                        }
                    }.run();
                } catch (Throwable e) {
                    Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
                }
            }
        });
    }

    @Override
    public final boolean hasAutomaticPlacing() {
        return true;
    }

    @Override
    protected final Border createBorder() {
        return null;
    }

    @Override
    public void dispose() {
        // Checks isDisposed before each dispose call so an image is never disposed twice. Clearing
        // pool makes the selection button's handler return early.
        if (bookmarkLabelImage != null && !bookmarkLabelImage.isDisposed()) {
            bookmarkLabelImage.dispose();
        }
        bookmarkLabelImage = null;
        if (docLabelImage != null && !docLabelImage.isDisposed()) {
            docLabelImage.dispose();
        }
        docLabelImage = null;
        pool = null;
        super.dispose();
    }

    @Override
    protected final IFigure createTitleFigure() {
        // Width fits the grid with OFFSET, but height is forced to 0, so the title takes no
        // vertical space; the name is shown through the bookmark label.
        Figure titleFigure = new Figure() {
            @Override
            public final Dimension getPreferredSize(int wHint, int hHint) {
                Dimension dim = super.getPreferredSize(wHint, hHint);
                dim = FigureHelper.getPreferredSizeFitToGrid(dim, false, false, OFFSET);
                dim.height = 0;
                return dim;
            }
        };
        titleFigure.setOpaque(false);
        titleFigure.setLayoutManager(new ToolbarLayout());
        return titleFigure;
    }

    @Override
    protected Font getDirectEditorFont() {
        return BPMFontHelper.DIRECT_EDITOR_FONT;
    }

    @Override
    protected Font getTitleFont() {
        return FontHelper.BOLD_FONT;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Spacing 0 stacks the title and content with no gap.
        ToolbarLayout toolbarLayout = new ToolbarLayout();
        toolbarLayout.setSpacing(0);
        return toolbarLayout;
    }

    @Override
    protected final IFigure createContentPaneFigure() {
        // Content pane created through the helper with a minimum of 420x170.
        Figure figure = ContentPaneHelper.newToolbarContentPaneFigure(false, 1, true, 0, MIN_CONTENT_WIDTH,
                MIN_CONTENT_HEIGHT, toString());
        // Decorate the content pane area
        figure.setBorder(new MarginBorder(new Insets(0)) {
            @Override
            public void paint(IFigure figure1, Graphics graphics, Insets insets) {
                graphics.pushState();
                try {
                    // Draws only during export and only while the export image exists. On screen
                    // the border paints nothing.
                    if (docLabelImage != null && !docLabelImage.isDisposed()
                            && exportingBPMDiagramImage) {
                        // Background rectangle
                        graphics.setBackgroundColor(ColorConstants.white);
                        graphics.setForegroundColor(LaneFigure.LINE_SEPARATOR_COLOR_2);
                        Rectangle poolBounds = figure1.getBounds().getCopy();
                        // This is the area
                        Rectangle bounds = poolBounds.getCopy();
                        // Traced for pool bounds (0,0,500,200): the frame becomes (30,0,469,199),
                        // the white strip (20,0,30,199) is filled, the frame is drawn, then the
                        // name column (30,0,20,199) and a lane rectangle (50,0,20,199).
                        bounds.x += 30;
                        bounds.width -= 30;
                        bounds.width--;
                        bounds.height--;
                        Rectangle whiteRect = bounds.getCopy();
                        whiteRect.x -= OFFSET;
                        whiteRect.width = 30;
                        graphics.fillRectangle(whiteRect);
                        graphics.drawRectangle(bounds);
                        // Draw rectangles
                        bounds.width = BOOKMARK_WIDTH;
                        graphics.drawRectangle(bounds);
                        // This is for lanes
                        Rectangle lanesRect = bounds.getCopy();
                        lanesRect.x += bounds.width;
                        graphics.drawRectangle(lanesRect);
                        // Center the pool label image inside the bookmark
                        graphics.translate(bounds.getTopLeft());
                        org.eclipse.swt.graphics.Rectangle imgBounds = docLabelImage.getBounds();
                        int offsetX = (bounds.width - imgBounds.width) / 2;
                        int offsetY = (bounds.height - imgBounds.height) / 2;
                        if (offsetX >= 0 && offsetY >= 0) {
                            graphics.setForegroundColor(ColorConstants.black);
                            graphics.drawImage(docLabelImage, offsetX, offsetY);
                        }
                        // Draw children
                        for (Object child : figure1.getChildren()) {
                            if (child instanceof LaneFigure) {
                                LaneFigure laneFigure = (LaneFigure) child;
                                laneFigure.paintForExportDiagram(graphics);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
                } finally {
                    graphics.restoreState();
                    graphics.popState();
                }
            }
        });
        return figure;
    }

    @Override
    public final void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
        // The model must be an IPool, or the cast throws. The name is the root element's file name
        // without its extension, for example "Order.bpm" gives "Order".
        pool = (IPool) model;
        setName(Files.getNameWithoutExtension(MFPlugin.getDefault().getFile(model.getRootElement()).getName()));
        repaint();
    }

    protected void setName(String name) {
        // Only the trimmed text goes into the images. The full name is kept in name for the
        // tooltip and so relocateBookmarkFigure can call setName again.
        String newName = trimName(name, EDIT_PROCESS_PARAMETERS_BTN_DIM.width);
        this.name = name;
        // Each call disposes the old images before creating new ones, so every call allocates two
        // fresh images.
        if (bookmarkLabelImage != null && !bookmarkLabelImage.isDisposed()) {
            bookmarkLabelImage.dispose();
        }
        bookmarkLabelImage = FigureHelper.createRotatedText(newName, getTitleFont(),
                LaneFigure.TITLE_FG_COLOR, LaneFigure.BG_COLOR, LaneFigure.TITLE_SHADOW_COLOR, 128);
        // Label and bookmark images use the lane colours; the export image uses black on white
        // with no shadow.
        bookmarkLabel.setIcon(bookmarkLabelImage);
        if (docLabelImage != null && !docLabelImage.isDisposed()) {
            docLabelImage.dispose();
        }
        docLabelImage = FigureHelper.createRotatedText(newName, getTitleFont(), ColorConstants.black,
                ColorConstants.white, null, 128);
        Label selectingElementBtnToolTipFig = new Label(this.name);
        selectingElementBtnToolTipFig.setBorder(new MarginBorder(8, 12, 8, 12));
        selectingElementBtnToolTipFig.setOpaque(true);
        selectingElementBtn.setToolTip(selectingElementBtnToolTipFig);
    }

    @Override
    protected Point getDirectEditAbsoluteLocation() {
        return BPMProjectFigure.getOutsiderDirectEditAbsoluteLocation(this, pool);
    }

    @Override
    public final Dimension getPreferredSize(int wHint, int hHint) {
        Dimension dim = super.getPreferredSize(wHint, hHint);
        return dim;
    }
    
    @Override
    protected Object createConnectionAnchor() {
        // One anchor for outgoing and one for incoming connections; they differ only in isSource,
        // which equals compares.
        ConnectionAnchor sourceConnectionAnchor = new PoolChopboxAnchor(this, true);
        ConnectionAnchor targetConnectionAnchor = new PoolChopboxAnchor(this, false);
        return new ConnectionAnchor[] { sourceConnectionAnchor, targetConnectionAnchor };
    }

    /**
     * Places connection ends using the reference point's x and the y where the chopbox meets the
     * line, so lines meet the pool at the caller's horizontal position.
     */
    public static final class PoolChopboxAnchor extends ChopboxAnchor {
        private final boolean isSource;

        public PoolChopboxAnchor(PoolFigure figure, boolean isSource) {
            super(figure);
            this.isSource = isSource;
        }

        @Override
        protected final Rectangle getBox() {
            return new PrecisionRectangle(super.getBox());
        }

        @Override
        public Point getLocation(Point reference) {
            Point p = super.getLocation(reference);
            // For reference (300,120) and a chopbox point (12,85), the result is (300,85).
            return new Point(reference.x, (int) p.y);
        }

        @Override
        public Point getReferencePoint() {
            // getLeft is the middle of the left edge, turned into absolute coordinates.
            Point ref = getBox().getLeft();
            getOwner().translateToAbsolute(ref);
            return ref;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal only if the chopbox comparison matches and both are the same kind (source or
            // target), so the two anchors of one pool are never equal.
            if (obj instanceof PoolChopboxAnchor) {
                if (super.equals(obj)
                        && ((PoolChopboxAnchor) obj).isSource == isSource) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    @Override
    public void preExporting() {
        // Read by the content pane border; while set, painting switches to the export layout.
        this.exportingBPMDiagramImage = true;
    }

    @Override
    public void postExporting() {
        this.exportingBPMDiagramImage = false;
    }

    @Override
    public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child,
            MFScrollingGraphicalViewer viewer) {
        // Builds one bookmark figure per call. Children are added bottom to top, so the edit
        // button paints over the selecting button that covers the whole figure and takes its
        // clicks.
        MFBookmarkLayer.MFBookmarkFigure bookmarkFigure = new MFBookmarkLayer.MFBookmarkFigure(child, this, viewer,
                "POOL_LABEL_BOOKMARK");
        // Alpha 200 keeps the bookmark partly transparent over the diagram.
        bookmarkFigure.setAlpha(200);
        bookmarkFigure.add(bookmarkDecoration);
        bookmarkFigure.add(bookmarkLabel);
        bookmarkFigure.add(selectingElementBtn);
        bookmarkFigure.add(editProcessParametersBtn);
        bookmarkLabel.setOpaque(true);
        bookmarkFigure.setOpaque(bookmarkDecoration.isOpaque());
        bookmarkFigure.setBackgroundColor(LaneFigure.BG_COLOR);
        return Collections.<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> singletonList(bookmarkFigure);
    }

    @Override
    public final int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
        // Every pool bookmark reports the same fixed index.
        return 100;
    }

    @Override
    public final void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
            MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible, boolean verticalBarVisible) {
        // Set label and btn non visible
        bookmarkLabel.setVisible(false);
        selectingElementBtn.setVisible(false);
        editProcessParametersBtn.setVisible(false);
        // Set icon and tooltip icon
        setName(name);
        // Size
        org.eclipse.swt.graphics.Rectangle iconBounds = bookmarkLabel.getIcon().getBounds();
        Dimension labelDim = new Dimension(BOOKMARK_WIDTH, iconBounds.height + OFFSET);
        Dimension bookmarkFigureDim = labelDim.getCopy();
        bookmarkFigureDim.width = 70;
        bookmarkFigureDim.height += EDIT_PROCESS_PARAMETERS_BTN_DIM.height;
        int labelOffsetX = bookmarkFigureDim.width - (BOOKMARK_WIDTH + OFFSET)
                + (BOOKMARK_WIDTH + OFFSET - labelDim.width) / 2;
        int labelOffsetY = EDIT_PROCESS_PARAMETERS_BTN_DIM.height;
        Viewport viewPort = viewer.getViewport();
        // Translate viewport bounds
        Rectangle viewPortBounds = viewPort.getBounds().getCopy();
        // Viewport bounds are converted to this figure's coordinates, intersected with the figure
        // to get its visible part, then the result is converted back to absolute.
        translateToRelative(viewPortBounds);
        Rectangle figureBounds = getBounds().getCopy();
        // Check that at least part of the bookmark is inside the viewport
        Rectangle precisionBounds = new Rectangle(figureBounds);
        Rectangle intersection = new Rectangle(precisionBounds);
        intersection.intersect(viewPortBounds);
        // Translate back to abs
        translateToAbsolute(intersection);
        intersection.x += 0;
        // Offset label
        Rectangle intersectionLabel = intersection.getCopy();
        intersectionLabel.x += labelOffsetX;
        intersectionLabel.y += labelOffsetY;
        // Centres the label band in the visible part. With visible height 300 and bookmark height
        // 113, heightDiff is 187, so y moves by 23 + 93 and the height becomes 113. A negative
        // difference shifts the band up by half of it again.
        int heightDiff = intersectionLabel.height - bookmarkFigureDim.height;
        intersectionLabel.y += heightDiff / 2;
        intersectionLabel.height -= heightDiff;
        // Bookmark figure bounds
        Rectangle rect = intersection.getCopy();
        rect.width = bookmarkFigureDim.width;
        // The bookmark spans the visible height less 4 pixels, starting 1 pixel down, and is 70
        // pixels wide.
        rect.y++;
        rect.height -= 4;
        Rectangle rectBK = rect.getCopy();
        bookmarkFigure.translateToRelative(rect);
        bookmarkFigure.setBounds(rect);
        // Bookmark decoration
        Rectangle bookmarkDecorationRect = rectBK.getCopy();
        bookmarkDecoration.translateToRelative(bookmarkDecorationRect);
        bookmarkDecoration.setBounds(bookmarkDecorationRect);
        if (heightDiff < 0) {
            intersectionLabel.y += heightDiff / 2;
        }
        // Offset icon
        bookmarkLabel.setVisible(true);
        Point intersectionTopLeft = intersectionLabel.getTopLeft().getCopy();
        Rectangle rectLabel = new Rectangle(intersectionTopLeft, labelDim);
        bookmarkLabel.translateToRelative(rectLabel);
        // 4-pixel inset from the left of the label band.
        rectLabel.x += 4;
        bookmarkLabel.setBounds(rectLabel);
        // Edit process parameters button btn
        editProcessParametersBtn.setVisible(true);
        Rectangle rectBtn = new Rectangle(intersectionLabel.getTopLeft().getCopy(), EDIT_PROCESS_PARAMETERS_BTN_DIM);
        editProcessParametersBtn.translateToRelative(rectBtn);
        rectBtn.x += 4;
        // Puts the button in the 23-pixel band just above the label: a label at y=116 gives a
        // button at y=93.
        rectBtn.y -= EDIT_PROCESS_PARAMETERS_BTN_DIM.height;
        editProcessParametersBtn.setBounds(rectBtn);
        // Selecting element button
        selectingElementBtn.setVisible(true);
        // Rectangle from the origin with the pool's size, converted through the button's
        // coordinate translation.
        Rectangle selectingRect = new Rectangle(new Point(), getBounds().getSize());
        selectingElementBtn.translateToRelative(selectingRect);
        selectingElementBtn.setBounds(selectingRect);
    }

}
