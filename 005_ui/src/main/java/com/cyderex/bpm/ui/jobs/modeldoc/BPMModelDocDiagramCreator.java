/*
 * Renders the documentation diagram for one BPM node: the nodes that feed it in a left column, the
 * node itself in the middle, and the nodes it flows to in a right column. A 120-pixel lane-label
 * column is added outside a side column only when one of its nodes lies in another lane.
 * createData builds a DiagramData from the node's flow connectors, and computeMainFigureBounds and
 * computeInputDiagramChildrenGroups derive the total size and each column's x offset from the same
 * widths and gaps, so the two must change together. Node figures are snapshotted by
 * createFigureInfo, painted by drawRectangleFigure and recorded per role in a BPMCenterPointMap.
 * BPMPolylineFigureInfo looks those rectangles up to draw each connector as three orthogonal
 * segments ending in an arrow.
 */
package com.cyderex.bpm.ui.jobs.modeldoc;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITargetFlowConnector;
import com.cyderex.bpm.ui.editpolicies.BPMBorderProvider;
import com.cyderex.bpm.ui.figures.AbstractEventFigure;
import com.cyderex.bpm.ui.figures.AbstractGatewayFigure;
import com.cyderex.bpm.ui.figures.AbstractTaskFigure;
import com.cyderex.bpm.ui.figures.BPMFigureHelper;
import com.cyderex.bpm.ui.figures.FlowConnectorFigure;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.ui.borders.IMFBorder;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.figures.AbstractPolylineConnectionFigure;
import com.cyderex.commons.mf.ui.figures.AbstractWrappingFigure;
import com.cyderex.commons.mf.ui.figures.DefaultGraphicalNodeFigureHighlightBorder;
import com.cyderex.commons.mf.ui.figures.IMFFigure;
import com.cyderex.commons.mf.ui.modeldoc.AbstractModelDocDiagramCreator;
import com.cyderex.commons.startup.commons.FontHelper;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class BPMModelDocDiagramCreator extends AbstractModelDocDiagramCreator {

  /**
   * Vertical space added below every node in a column; it is part of the height
   * drawRectangleFigure returns, so consecutive nodes are stacked this far apart.
   */
  private static final int VERTICAL_FIGURE_GAP = 30;
  /**
   * Horizontal space between a side column and the main node; connector vertical segments are
   * spread inside this band by _drawLink.
   */
  private static final int HORIZONTAL_FIGURE_GAP = 60;

  @Override
  protected final float getExtraScaleFactor() {
    return 1f;
  }

  @Override
  protected Rectangle getExternalExtraRect() {
    return new Rectangle(15, 15, 160, 100);
  }

  @Override
  protected int getMaxDiagramWidth() {
    return 2000;
  }

  @Override
  protected void fillVirtualConnectionMap(IMFElement elem, Map<IMFElement, ConnectionInfo> connectionInfoMap, IModelDocContext modelDocContext) {
  }

  @Override
  protected Map<IMFElement, Map<IMFElement, FigureInfo>> availableEditPartRegistries(
      MFGraphEditor editor) {
    Map<IMFElement, Map<IMFElement, FigureInfo>> superMap = super
        .availableEditPartRegistries(editor);
    Map<IMFElement, Map<IMFElement, FigureInfo>> result = new HashMap<IMFElement, Map<IMFElement, FigureInfo>>();
    for (java.util.Map.Entry<IMFElement, Map<IMFElement, FigureInfo>> entry : superMap.entrySet()) {
      final IMFElement element = entry.getKey();
      // The copy is shared by the element and all its descendants, so wrapping it read-only keeps
      // one lookup from changing the map seen by the others.
      final Map<IMFElement, FigureInfo> subMap = Collections.unmodifiableMap(new HashMap<IMFElement, AbstractModelDocDiagramCreator.FigureInfo>(entry.getValue()));
      result.put(element, subMap);
      for (IMFElement child : element.selectElements(".//*[string(@id) != '']")) {
        result.put(child, subMap);
      }
    }
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected List<IMFElement>[] computeFlows(IMFElement diagramElem,
      List<IMFElement> diagramChildren) {
    List<IMFElement> internalFlows = new ArrayList<IMFElement>();
    List<IMFElement> incomingFlows = new ArrayList<IMFElement>();
    List<IMFElement> outgoingFlows = new ArrayList<IMFElement>();
    if (diagramElem instanceof ITargetFlowConnector) {
      internalFlows.addAll(((ITargetFlowConnector) diagramElem).getIncomingFlowConnectorList());
    }
    if (diagramElem instanceof ISourceFlowConnector) {
      internalFlows.addAll(((ISourceFlowConnector) diagramElem).getOutgoingFlowConnectorList());
    }
    // The array order is internal, incoming, outgoing; each list is read-only.
    List[] res = { Collections.unmodifiableList(internalFlows),
        Collections.unmodifiableList(incomingFlows), Collections.unmodifiableList(outgoingFlows) };
    return res;
  }

  @Override
  protected Object createData(IMFElement elem) {
    return new DiagramData((IBPMNode) elem);
  }

  @Override
  protected Rectangle computeMainFigureBounds(IMFElement elem, List<IMFElement> diagramChildren, Map<IMFElement, FigureInfo> reg, Object data) {
    final DiagramData diagramData = (DiagramData) data;
    final IBPMNode node = (IBPMNode) elem;
    final FigureInfo mainFigureInfo = getFigure(reg, node, false);
    // Without a figure for the main node nothing can be laid out, so an empty rectangle is
    // returned.
    if (mainFigureInfo == null) {
      return new Rectangle(0, 0, 0, 0);
    }
    final Dimension mainFigureSize = new Dimension(mainFigureInfo.bounds.getCopy().getSize());
    // Working set used to prove below that every diagram child is accounted for as an incoming or
    // outgoing node.
    final Set<IMFElement> diagramChildrenTemp = new HashSet<IMFElement>(diagramChildren);
    // INCOMINGS
    int leftHeight = 0;
    int leftWidth = 0;
    for (IMFElement child : diagramData.incomings) {
      // Each side node must already be among the diagram children; otherwise checkState throws
      // IllegalStateException.
      Preconditions.checkState(diagramChildren.contains(child));
      diagramChildrenTemp.remove(child);
      final FigureInfo figureInfo = getFigure(reg, child, false);
      Dimension figureSize = new Dimension(figureInfo.bounds.getCopy().getSize());
      leftWidth = Math.max(leftWidth, figureSize.width);
      leftHeight += figureSize.height + BPMModelDocDiagramCreator.VERTICAL_FIGURE_GAP;
    }
    // The gap is added only when the column has nodes, so a node without incomings starts flush
    // left apart from any label column.
    leftWidth += (!diagramData.incomings.isEmpty()) ? HORIZONTAL_FIGURE_GAP : 0;
    final int leftLableWidth = diagramData.incomingNodeDrawingData.hasAnyLabel() ? DiagramData.LABEL_WIDTH : 0;
    // OUTGOINGS
    int rightHeight = 0;
    int rightWidth = 0;
    for (IMFElement child : diagramData.outgoings) {
      Preconditions.checkState(diagramChildren.contains(child));
      diagramChildrenTemp.remove(child);
      final FigureInfo figureInfo = getFigure(reg, child, false);
      Dimension figureSize = new Dimension(figureInfo.bounds.getCopy().getSize());
      rightWidth = Math.max(rightWidth, figureSize.width);
      rightHeight += figureSize.height + BPMModelDocDiagramCreator.VERTICAL_FIGURE_GAP;
    }
    rightWidth += !diagramData.outgoings.isEmpty() ? HORIZONTAL_FIGURE_GAP : 0;
    final int rightLableWidth = diagramData.outgoingNodeDrawingData.hasAnyLabel() ? DiagramData.LABEL_WIDTH : 0;
    // Fails if a diagram child is neither an incoming nor an outgoing node of the main node.
    Preconditions.checkState(diagramChildrenTemp.isEmpty());
    return new Rectangle(0, 0, leftLableWidth + leftWidth + mainFigureSize.width + rightWidth
        + rightLableWidth, Math.max(mainFigureSize.height, Math.max(leftHeight, rightHeight)));
  }

  @Override
  protected final List<IMFElement> getDiagramChildren(IMFElement element, IMFElement diagramElement,
      boolean first, IModelDocContext modelDocContext) {
    List<IMFElement> children = new ArrayList<IMFElement>();
    if (first) {
      children.addAll(modelDocContext.getDiagramChildren(diagramElement, element));
    }
    return children;
  }

  @Override
  protected final IMFElement getOwnerMainModel(IMFElement elem, IModelDocContext modelDocContext) {
    IMFElement ownerMainModel = modelDocContext.getOwnerMainModel(elem);
    return ownerMainModel;
  }

  @Override
  protected final List<IMFElement> getIncomingLinks(IMFElement elem) {
    List<IMFElement> incomingFlows = new ArrayList<IMFElement>();
    String id = elem.valueOf("@id");
    incomingFlows.addAll(elem.selectElements("key('incomingFlowConnectors','" + id + "')"));
    return incomingFlows;
  }

  @Override
  protected final List<IMFElement> getOutgoingLinks(IMFElement elem, boolean deep) {
    List<IMFElement> outgoingLinks = new ArrayList<IMFElement>();
    if (deep) {
      outgoingLinks.addAll(elem.selectElements(".//*[self::FlowConnector]"));
    } else {
      outgoingLinks.addAll(elem.selectElements("*[self::FlowConnector]"));
    }
    return outgoingLinks;
  }

  @Override
  protected void adjustRectangleFigure(Rectangle r, Point delta, Graphics g, float scaleFactor, IMFElement elem) {
    r.translate(delta);
    r.scale(scaleFactor);
  }

  @Override
  protected FigureInfo getFigure(Map<IMFElement, FigureInfo> reg, IMFElement elem,
      boolean extractingWrapped) {
    FigureInfo figureInfo = super.getFigure(reg, elem, extractingWrapped);
    if (figureInfo instanceof BPMFigureInfo) {
      figureInfo = ((BPMFigureInfo) figureInfo).getFigureInfo(extractingWrapped);
    }
    return figureInfo;
  }

  @Override
  public AbstractModelDocDiagramCreator.FigureInfo createFigureInfo(IFigure figure) {
    if (figure instanceof AbstractPolylineConnectionFigure) {
      AbstractPolylineConnectionFigure polylineConnectionFigure = (AbstractPolylineConnectionFigure) figure;
      final PolygonDecoration polygonDecoration = polylineConnectionFigure.getTargetArrow();
      return new BPMPolylineFigureInfo(figure.getBackgroundColor(), figure.getForegroundColor(),
          figure.getBounds(), polylineConnectionFigure.getLineStyle(),
          polylineConnectionFigure.getPoints(),
          polygonDecoration != null ? polygonDecoration.getPoints() : null);
    } else {
      return new BPMFigureInfo(figure);
    }
  }

  @Override
  protected Rectangle computeClipArea(int width, int extraWidth, float scaleFactor,
      int figureBoundsHeight, Rectangle mainFigureBounds) {
    Rectangle clip = new Rectangle(super.computeClipArea(width, extraWidth, scaleFactor,
        figureBoundsHeight, mainFigureBounds));
    clip.width = mainFigureBounds.width;
    clip.height = mainFigureBounds.height;
    return clip;
  }

  @Override
  protected final Pair<Dimension, Boolean> drawRectangleFigure(IMFElement elem, Graphics g,
      Rectangle r, AbstractModelDocDiagramCreator.FigureInfo figureInfo, Point delta,
      float scaleFactor, String title, Object drawingData) {
    boolean titleWritten = false;
    int width = 0;
    int height = 0;
    if (elem instanceof IBPMNode) {
      g.pushState();
      try {
        g.setAntialias(SWT.ON);
        g.scale(scaleFactor);
        g.translate(delta);
        // The cast requires figureInfo to be a resolved snapshot, as returned by getFigure.
        BPMFigureInfoSub bpmFigureInfo = (BPMFigureInfoSub) figureInfo;
        bpmFigureInfo.paint(g);
        paintFigureLabel(g, (IBPMNode) elem, bpmFigureInfo, drawingData);
        width = bpmFigureInfo.bounds.width;
        height = bpmFigureInfo.bounds.height + BPMModelDocDiagramCreator.VERTICAL_FIGURE_GAP;
        // Only the main node gets a highlight border, drawn around its inner figure.
        if (drawingData instanceof MainNodeSourceDrawingData) {
          BPMFigureInfoSub bpmFigureInfoBorder = (BPMFigureInfoSub) bpmFigureInfo
              .getFigureInfo(true);
          try {
            g.pushState();
            IMFBorder border = BPMFigureHelper.SELECTION_BORDER;
            // Events and gateways take their shape-specific selection border from
            // BPMBorderProvider; other nodes use the shared rectangular selection border.
            if (bpmFigureInfo.figure instanceof AbstractEventFigure
                    || bpmFigureInfo.figure instanceof AbstractGatewayFigure) {
              border = BPMBorderProvider.getSelectionBorder(bpmFigureInfo.figure, 1d);
            }
            IFigure borderSourceFigure = bpmFigureInfoBorder.figure;
            // Moves the origin to the outer figure's top-left, so the inner figure's absolute
            // bounds land at the same place as the figure just painted.
            g.translate(bpmFigureInfo.bounds.getTopLeft().getCopy().negate());
            // Shrinks the inner bounds by one pixel, grows them by two on every side and shifts
            // them by one: inner bounds (10,10,50,30) become (10,10,49,29), then (8,8,53,33), then
            // (9,9,53,33).
            Rectangle rect = new PrecisionRectangle(bpmFigureInfoBorder.bounds).resize(-1, -1)
                .scale(1d);
            rect.expand(2, 2);
            rect.translate(1, 1);
            DefaultGraphicalNodeFigureHighlightBorder borderFigure = new DefaultGraphicalNodeFigureHighlightBorder(
                borderSourceFigure);
            borderFigure.setBorder(border);
            borderFigure.setBounds(rect);
            borderFigure.paint(g);
          } finally {
            g.restoreState();
            g.popState();
          }
        }
      } finally {
        g.restoreState();
        g.popState();
      }
      titleWritten = true;
    }
    return new Pair<Dimension, Boolean>(new Dimension(width, height), titleWritten);
  }

  /**
   * Draws the lane label of a side-column node in a strip LABEL_WIDTH wide next to its figure; the
   * main node and other drawing data get no label.
   */
  private void paintFigureLabel(Graphics g, IBPMNode node, BPMFigureInfo figureInfo,
      Object drawingData) {
    if (drawingData instanceof DrawingData
        && !(drawingData instanceof MainNodeSourceDrawingData)) {
      g.pushState();
      try {
        DrawingData drawingDataObj = (DrawingData) drawingData;
        g.translate(figureInfo.bounds.getTopLeft().getCopy().negate());
        g.setForegroundColor(ColorConstants.black);

        Rectangle rect = new Rectangle(figureInfo.bounds.getCopy());

        // Incoming labels sit left of the figure, outgoing labels right of it, inside the label
        // column reserved by the layout.
        if (drawingDataObj instanceof IncomingNodeDrawingData) {
          rect.x -= DiagramData.LABEL_WIDTH;
        } else if (drawingDataObj instanceof OutgoingNodeDrawingData) {
          rect.x += rect.width;
        }
        rect.width = DiagramData.LABEL_WIDTH;
        // Leaves a 10-pixel margin on each side, so text starts 10 pixels into the 120-pixel
        // strip.
        rect.shrink(10, 10);

        String txt = drawingDataObj.getTextFor(node);
        // Nodes in the main node's lane have empty text, which justifies to an empty string and
        // draws nothing.
        txt = getJustified(txt, 20);
        g.setFont(DiagramData.LABEL_FONT);
        g.drawText(txt, rect.getTopLeft());

      } finally {
        g.restoreState();
        g.popState();
      }
    }
  }

  /**
   * Wraps text at wrapLength characters, breaking long words, then pads each line to wrapLength -
   * 1 characters and ends it with a newline; empty text yields an empty string.
   */
  private static final String getJustified(String text, int wrapLength) {
    text = WordUtils.wrap(text, wrapLength, null, true);
    StringBuffer builder = new StringBuffer();
    for (String line : StringUtils.split(text, '\n')) {
      String justifiedLine = getJustifiedLine(line, wrapLength - 1);
      builder.append(justifiedLine + '\n');
    }
    String newStr = builder.toString();
    return newStr;
  }

  /**
   * Spreads the words of one line so it is exactly wrapLength characters: totaleSpaces is the
   * target width minus the non-space characters, shared evenly between word gaps, with the
   * remainder padded at the end.
   */
  private static String getJustifiedLine(String line, int wrapLength) {
    String[] tokens = StringUtils.split(line);
    // A single word or a blank line is returned as it is.
    if (tokens.length <= 1) {
      return line;
    }
    int countSpaces = StringUtils.countMatches(line, " ");
    // For "ab cd ef" and width 11: 11 - 8 + 2 = 5 spaces over 2 gaps gives 2 per gap, "ab  cd  ef"
    // of length 10, then 1 trailing space.
    int totaleSpaces = wrapLength - line.length() + countSpaces;

    String missingTokenSpace = StringUtils.repeat(" ", totaleSpaces / (tokens.length - 1));
    String newString = StringUtils.join(tokens, missingTokenSpace);
    newString += StringUtils.repeat(" ", wrapLength - newString.length());
    return newString;
  }

  @Override
  protected void updateLocalDelta(IMFElement diagramElem, IMFElement elem, Point localDelta,
      Dimension currentDim) {
    localDelta.translate(0, currentDim.height);
  }

  @Override
  protected void updateCenterPoint(Rectangle r, Point delta, IMFElement elem,
      FigureInfo figureInfo) {
    // Works on a copy so the caller's delta is not moved.
    delta = new Point(delta);
    Point oldTopLeft = figureInfo.bounds.getTopLeft().getCopy();
    if (figureInfo instanceof BPMFigureInfo) {
      figureInfo = ((BPMFigureInfo) figureInfo).getFigureInfo(true);
    }
    Point newTopLeft = figureInfo.bounds.getTopLeft().getCopy();
    delta.translate(newTopLeft.x - oldTopLeft.x, newTopLeft.y - oldTopLeft.y);
    r.setBounds(new Rectangle(delta, figureInfo.bounds.getSize()));
  }

  @Override
  protected List<InputDiagramChildrenGroup> computeInputDiagramChildrenGroups(
      List<IMFElement> inputDiagramChildren, IMFElement diagramElem, Map<IMFElement, FigureInfo> reg, Object data) {
    final DiagramData diagramData = (DiagramData) data;
    List<InputDiagramChildrenGroup> list = new ArrayList<AbstractModelDocDiagramCreator.InputDiagramChildrenGroup>();
    // The incoming column starts after the label column when any incoming node needs a label.
    int w = diagramData.incomingNodeDrawingData.hasAnyLabel() ? DiagramData.LABEL_WIDTH : 0;
    list.add(new InputDiagramChildrenGroup(new ArrayList<IMFElement>(diagramData.incomings),
        new Point(w, 0), diagramData.incomingNodeDrawingData));
    int wTemp = 0;
    for (IMFElement elem : diagramData.incomings) {
      FigureInfo figureInfo = getFigure(reg, elem, false);
      if (figureInfo != null) {
        wTemp = Math.max(wTemp, figureInfo.bounds.width);
      }
    }
    w += wTemp;
    // The x offsets use the same widths and gaps as computeMainFigureBounds.
    w += !diagramData.incomings.isEmpty() ? HORIZONTAL_FIGURE_GAP : 0;
    list.add(new InputDiagramChildrenGroup(new ArrayList<IMFElement>(Collections
        .singletonList(diagramElem)), new Point(w, 0), diagramData.mainNodeSourceDrawingData));
    FigureInfo mainFigureInfo = getFigure(reg, diagramElem, false);
    if (mainFigureInfo != null) {
      w += mainFigureInfo.bounds.width;
    }
    // No right label width is added, because outgoing labels are drawn to the right of the
    // outgoing column.
    w += !diagramData.outgoings.isEmpty() ? HORIZONTAL_FIGURE_GAP : 0;
    list.add(new InputDiagramChildrenGroup(new ArrayList<IMFElement>(diagramData.outgoings),
        new Point(w, 0), diagramData.outgoingNodeDrawingData));
    return list;
  }

  @Override
  protected ICenterPointMap createCenterPointMap() {
    return new BPMCenterPointMap();
  }

  /**
   * Snapshot of one figure, either the whole node or its inner figure, with its own colors and
   * bounds; paint draws the live figure at the snapshot's local origin.
   */
  private final static class BPMFigureInfoSub extends BPMFigureInfo {

    private final BPMFigureInfo parentInfo;
    private BPMFigureInfoSub(Color bgColor, Color fgColor, Rectangle bounds, IFigure figure,
        BPMFigureInfo parentInfo) {
      super(bgColor, fgColor, bounds, parentInfo.figureForBorder);
      this.parentInfo = parentInfo;
      this.figure = figure;
    }

    @Override
    public void paint(Graphics g) {
      g.pushState();
      try {
        // Shifting by the negative top-left makes the figure, which paints at its own absolute
        // bounds, appear at the current origin.
        g.translate(bounds.getTopLeft().getCopy().negate());
        figure.paint(g);
      } finally {
        g.restoreState();
        g.popState();
      }
    }

    /**
     * Asks the owning holder, so a sub returned from a registry lookup resolves to the same whole
     * or inner snapshot as the holder would.
     */
    public BPMFigureInfo getFigureInfo(boolean extractingWrapped) {
      return this.parentInfo.getFigureInfo(extractingWrapped);
    }

    public final IFigure figure;
  }

  /**
   * Holder for a node figure: it carries no colors or bounds itself and must be resolved through
   * getFigureInfo to one of its two sub-snapshots before painting.
   */
  public static class BPMFigureInfo extends FigureInfo {

    public BPMFigureInfo(IFigure figure) {
      super(null, null, null);
      // The figure must implement IMFFigure; the border figure is kept for the sub-snapshots.
      this.figureForBorder = ((IMFFigure) figure).getFigureForBorder();
      figureInfoSub1 = new BPMFigureInfoSub(figure.getBackgroundColor(), figure.getForegroundColor(),
          figure.getBounds().getCopy(), figure, this);
      IFigure figure2 = figure;
      Color bgColor = figure2.getBackgroundColor();
      // Wrapping figures expose their inner figure with its own background; task figures expose
      // their background figure painted on white; any other figure uses itself for both snapshots.
      if (figure instanceof AbstractWrappingFigure) {
        figure2 = ((AbstractWrappingFigure) figure).getInnerFigure();
        bgColor = figure2.getBackgroundColor();
      } else if (figure instanceof AbstractTaskFigure) {
        figure2 = ((AbstractTaskFigure) figure).getBackgroundFigure();
        bgColor = ColorConstants.white;
      }
      figureInfoSub2 = new BPMFigureInfoSub(bgColor,
          figure2.getForegroundColor(), figure2.getBounds().getCopy(), figure2, this);
    }

    public BPMFigureInfo(Color bgColor, Color fgColor, Rectangle bounds, IFigure figureForBorder) {
      super(bgColor, fgColor, bounds);
      this.figureForBorder = figureForBorder;
      this.figureInfoSub1 = null;
      this.figureInfoSub2 = null;
    }

    /**
     * Both are null when the second constructor is used, which is the path BPMFigureInfoSub takes.
     */
    private final BPMFigureInfoSub figureInfoSub1;
    private final BPMFigureInfoSub figureInfoSub2;

    public BPMFigureInfo getFigureInfo(boolean extractingWrapped) {
      if (extractingWrapped) {
        return figureInfoSub2;
      } else {
        return figureInfoSub1;
      }
    }

    public final IFigure figureForBorder;

    /**
     * The holder is never painted directly; callers must resolve it to a sub-snapshot first.
     */
    public void paint(Graphics g) {
      throw new RuntimeException("Invalid call");
    }

  }

  /**
   * Per-node layout data built once for the diagram: the source and target nodes, index-aligned
   * with their connectors, and the label data of each column.
   */
  private static final class DiagramData {

    private static final Font LABEL_FONT;
    static {
      // Registers an 8-point Arial font in the shared font registry under a key derived from this
      // class name and keeps the registry's font for labels.
      String key = BPMModelDocDiagramCreator.class.getName() + ".LABEL_FONT";
      FontHelper.FONT_REGISTRY.put(key, new FontData[] { new FontData("Arial", 8, SWT.NORMAL) });
      LABEL_FONT = FontHelper.FONT_REGISTRY.get(key);
    }

    /**
     * Width of a lane-label column; it is used both for layout and for the label strip.
     */
    public static final int LABEL_WIDTH = 120;
    public final IBPMNode node;
    public final List<IBPMNode> incomings;
    public final List<IBPMNode> outgoings;
    public final List<IFlowConnector> incomingFlowConnectors;
    public final List<IFlowConnector> outgoingFlowConnectors;
    public final IncomingNodeDrawingData incomingNodeDrawingData;
    public final OutgoingNodeDrawingData outgoingNodeDrawingData;
    public final MainNodeSourceDrawingData mainNodeSourceDrawingData;

    private DiagramData(IBPMNode node) {
      this.node = node;
      // Source
      this.mainNodeSourceDrawingData = new MainNodeSourceDrawingData(node);
      // Input
      final List<IBPMNode> incomingsTemp = new ArrayList<IBPMNode>();
      final List<IFlowConnector> incomingFlowConnectorsTemp = new ArrayList<IFlowConnector>();
      if (node instanceof ITargetFlowConnector) {
        for (IFlowConnector connector : ((ITargetFlowConnector) node).getIncomingFlowConnectorList()) {
          // The source node of an incoming connector is the connector's parent element, since
          // connectors live under their source node.
          IMFElement child = connector.getParentElement();
          // One entry per connector, so a node linked by two connectors appears twice and indexes
          // stay aligned with incomingFlowConnectors.
          incomingsTemp.add((IBPMNode) child);
          incomingFlowConnectorsTemp.add(connector);
        }
      }
      this.incomings = Collections.unmodifiableList(incomingsTemp);
      this.incomingFlowConnectors = Collections.unmodifiableList(incomingFlowConnectorsTemp);
      this.incomingNodeDrawingData = new IncomingNodeDrawingData(incomings, node);
      // Outputs
      final List<IBPMNode> outgoingsTemp = new ArrayList<IBPMNode>();
      final List<IFlowConnector> outgoingFlowConnectorsTemp = new ArrayList<IFlowConnector>();
      if (node instanceof ISourceFlowConnector) {
        // The target of each outgoing connector becomes a right-column node, again one entry per
        // connector.
        for (IFlowConnector connector : ((ISourceFlowConnector) node).getOutgoingFlowConnectorList()) {
          IBPMNode child = connector.getTargetBPMNode();
          outgoingsTemp.add(child);
          outgoingFlowConnectorsTemp.add(connector);
        }
      }
      this.outgoings = Collections.unmodifiableList(outgoingsTemp);
      this.outgoingFlowConnectors = Collections.unmodifiableList(outgoingFlowConnectorsTemp);
      this.outgoingNodeDrawingData = new OutgoingNodeDrawingData(outgoings, node);
    }

  }

  /**
   * Caches the label text of each node in a column; the subclass type also marks which column or
   * role the data belongs to.
   */
  private static abstract class DrawingData {

    private final Map<IBPMNode, String> textMap = new HashMap<IBPMNode, String>();

    /**
     * Returns an empty string for a null node or for a node that was never registered.
     */
    public final String getTextFor(IBPMNode element) {
      return StringUtils.defaultString(element != null ? textMap.get(element) : null);
    }

    public abstract boolean hasAnyLabel();

    /**
     * Computes a node's text once and returns the cached value for repeated nodes.
     */
    protected final String registerText(IBPMNode element, IMFElement diagramElem) {
      Preconditions.checkNotNull(element);
      if (textMap.containsKey(element)) {
        return textMap.get(element);
      }
      String text = computeTextFor(element, diagramElem);
      textMap.put(element, text);
      return text;
    }

    /**
     * Nodes in the same lane as the diagram node, including both having no lane, get no label;
     * otherwise the label is the lane's generic type in brackets followed by the lane's text.
     */
    private static final String computeTextFor(IMFElement element, IMFElement diagramElem) {
      ILane diagramElemLane = ((IBPMElement) diagramElem).getLane();
      ILane lane = ((IBPMElement) element).getLane();
      if (ObjectUtils.equals(diagramElemLane, lane)) {
        return "";
      } else {
        return "[" + BPMElementLabelProvider.getGenericText(lane.getPublicType()) + "] "
            + BPMElementLabelProvider.INSTANCE.getText(lane);
      }
    }

  }

  /**
   * Registers the label text of every node in its column at construction and records whether any
   * of them is non-empty, which decides whether a label column is reserved.
   */
  private static abstract class AbstractNodesDrawingData extends DrawingData {

    private final boolean hasAnyLabel;

    public AbstractNodesDrawingData(List<IBPMNode> elements, IMFElement diagramElem) {
      boolean flag = false;
      for (IBPMNode elem : elements) {
        String text = registerText(elem, diagramElem);
        flag |= StringUtils.isNotEmpty(text);
      }
      hasAnyLabel = flag;
    }

    @Override
    public final boolean hasAnyLabel() {
      return hasAnyLabel;
    }

  }

  private static final class IncomingNodeDrawingData extends AbstractNodesDrawingData {
    public IncomingNodeDrawingData(List<IBPMNode> elements, IMFElement diagramElem) {
      super(elements, diagramElem);
    }
  }

  private static final class OutgoingNodeDrawingData extends AbstractNodesDrawingData {
    public OutgoingNodeDrawingData(List<IBPMNode> elements, IMFElement diagramElem) {
      super(elements, diagramElem);
    }
  }

  /**
   * Marks the main node: it has no side label, gets the highlight border and is registered in the
   * main-node map.
   */
  private static final class MainNodeSourceDrawingData extends DrawingData {
    public MainNodeSourceDrawingData(IBPMNode node) {
      this.node = node;
    }

    public final IBPMNode node;

    @Override
    public boolean hasAnyLabel() {
      return false;
    }

  }

  /**
   * Keeps the drawn rectangle of each node separately for each role, so a node shown both in a
   * side column and as the main node is found at the right place for each connector end.
   */
  private static final class BPMCenterPointMap implements ICenterPointMap {

    public static final String GET_RECT_AS_SOURCE = "GET_RECT_AS_SOURCE";
    public static final String GET_RECT_AS_TARGET = "GET_RECT_AS_TARGET";
    private final Map<IMFElement, Rectangle> incomingMap = new HashMap<IMFElement, Rectangle>();
    private final Map<IMFElement, Rectangle> outgoingMap = new HashMap<IMFElement, Rectangle>();
    private final Map<IMFElement, Rectangle> mainNodeMap = new HashMap<IMFElement, Rectangle>();

    /**
     * A source end is looked up in the incoming map and a target end in the outgoing map, falling
     * back to the main node's rectangle; any other extra info throws IllegalStateException.
     */
    @Override
    public Rectangle getRectangle(IMFElement element, IMFElement diagramElem, Object rectangleExtraInfo) {
      Preconditions
          .checkState(GET_RECT_AS_SOURCE.equals(rectangleExtraInfo) || GET_RECT_AS_TARGET.equals(rectangleExtraInfo));
      Rectangle rect = null;
      if (GET_RECT_AS_SOURCE.equals(rectangleExtraInfo)) { // Incoming
        rect = incomingMap.get(element);
      } else if (GET_RECT_AS_TARGET.equals(rectangleExtraInfo)) { // Outgoing
        rect = outgoingMap.get(element);
      }
      if (rect != null) {
        return rect;
      }
      return mainNodeMap.get(element);
    }

    @Override
    public void register(IMFElement element, IMFElement diagramElem, Rectangle rectangle, Object rectangleExtraInfo) {
      final DrawingData drawingData = (DrawingData) rectangleExtraInfo;
      Map<IMFElement, Rectangle> map = null;
      if (drawingData instanceof IncomingNodeDrawingData) {
        map = incomingMap;
      }
      if (drawingData instanceof OutgoingNodeDrawingData) {
        map = outgoingMap;
      }
      if (drawingData instanceof MainNodeSourceDrawingData) {
        map = mainNodeMap;
      }
      Preconditions.checkNotNull(map);
      Preconditions.checkNotNull(element);
      Preconditions.checkNotNull(rectangle);
      if (map.containsKey(element)) {
        return;
      }
      map.put(element, rectangle);
    }
  }

  /**
   * Connector snapshot that routes each flow connector between the side columns and the main node
   * instead of replaying the editor route.
   */
  private static final class BPMPolylineFigureInfo extends PolylineFigureInfo {

    public BPMPolylineFigureInfo(Color bgColor, Color fgColor, Rectangle bounds, int lineStyle,
        PointList points, PointList targetArrowPointList) {
      super(bgColor, fgColor, bounds, lineStyle, points, targetArrowPointList);
    }

    @Override
    protected final void setColorsForLink(Graphics g, IMFElement link,
        PolylineFigureInfo polylineFigureInfo) {
      // Flow connectors are drawn with the captured background color for both stroke and fill;
      // other links keep the current colors.
      if (link instanceof IFlowConnector) {
        g.setForegroundColor(polylineFigureInfo.bgColor);
        g.setBackgroundColor(polylineFigureInfo.bgColor);
      }
    }

    @Override
    public void paint(Point delta, float scaleFactor, Graphics g, IMFElement link,
        ICenterPointMap centerPointMap, AbstractModelDocDiagramCreator creator,
        List<IMFElement> intralinks, Object data, IMFElement diagramElem) {
      DiagramData diagramData = (DiagramData) data;
      final int incSize = diagramData.incomingFlowConnectors.size();
      final int outSize = diagramData.outgoingFlowConnectors.size();
      // indexOf is -1 when the connector does not belong to that side; a self-loop can be found in
      // both lists.
      final int incIndex = diagramData.incomingFlowConnectors.indexOf(link);
      final int outIndex = diagramData.outgoingFlowConnectors.indexOf(link);
      IMFElement srcElem = link.getParentElement();
      IMFElement tgxElem = ((IFlowConnector) link).getTargetBPMNode();
      Rectangle rSrc = creator.getRefRectangle(srcElem,diagramElem, centerPointMap, BPMCenterPointMap.GET_RECT_AS_SOURCE);
      Rectangle rTgx = creator.getRefRectangle(tgxElem,diagramElem, centerPointMap, BPMCenterPointMap.GET_RECT_AS_TARGET);
      if (rSrc != null && rTgx != null) {
          _drawLink(rSrc, rTgx, g, true, incIndex, incSize, outIndex, outSize);
      }
    }

    /**
     * Draws from the source's right edge to the target's left edge as horizontal, vertical and
     * horizontal segments with a 10-pixel arrow at the end.
     */
    protected static final void _drawLink(Rectangle r1, Rectangle r2, Graphics g,
        boolean drawArrow, int incIndex, int incSize, int outIndex, int outSize) {
      g.pushState();
      try {
        r1 = r1.getCopy();
        r2 = r2.getCopy();
        Point startPoint = r1.getTopRight();
        Point endPoint = r2.getTopLeft();
        if (startPoint == null || endPoint == null) {
          return;
        }
        // Outgoing connectors start at evenly spaced points down the source's right edge: with
        // height 50 and two connectors the gap is 50 / 3 = 16, giving offsets 16 and 32; any other
        // connector starts at the middle of the edge.
        if (outIndex >= 0) {
          int tgxGap = r1.height / (outSize + 1);
          int srcDeltaY = (outIndex + 1) * tgxGap;
          startPoint.y += srcDeltaY;
        } else {
          startPoint.y = r1.getRight().y;
        }
        if (incIndex >= 0) {
          int srcGap = r2.height / (incSize + 1);
          int tgxDeltaY = (incIndex + 1) * srcGap;
          endPoint.y += tgxDeltaY;
        } else {
          endPoint.y = r2.getLeft().y;
        }
        int avgX = (startPoint.x + endPoint.x) / 2;
        // The vertical segment sits inside the 60-pixel gap: with two outgoing connectors the step
        // is 20, so index 0 turns at start + 40 and index 1 at start + 20; with two incoming
        // connectors index 0 turns at end - 40 and index 1 at end - 20.
        if (outIndex >= 0) {
          int gap = (HORIZONTAL_FIGURE_GAP) / (outSize + 1);
          avgX = startPoint.x + (outSize - outIndex) * gap;
        } else if (incIndex >= 0) {
          int gap = HORIZONTAL_FIGURE_GAP / (incSize + 1);
          avgX = endPoint.x - HORIZONTAL_FIGURE_GAP + (incIndex + 1) * gap;
        } else {
          // A connector found in neither list of the main node cannot be placed and throws.
          throw new RuntimeException("Invalid state");
        }
        final Point avgP1 = new Point(avgX, startPoint.y);
        final Point avgP2 = new Point(avgX, endPoint.y);
        g.setForegroundColor(FlowConnectorFigure.FG_COLOR);
        g.drawLine(startPoint, avgP1);
        g.drawLine(avgP1, avgP2);
        g.drawLine(avgP2, endPoint);
        if (drawArrow) {
          drawArrow(avgP2, endPoint, 10, g,
              FlowConnectorFigure.BG_COLOR, FlowConnectorFigure.FG_COLOR);
        }
      } finally {
        g.restoreState();
        g.popState();
      }
    }

  }

}
