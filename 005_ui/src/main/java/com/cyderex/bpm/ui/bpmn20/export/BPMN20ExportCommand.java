/*
 * Converts a loaded business-process model into a BPMN 2.0 document and writes it to a file.
 * execute resolves the cached model and maps each subprocess whose "@process" attribute names
 * another pool by UUID. doExecute then walks the main pool's lanes, groups and nodes, builds lane,
 * group, flow-node, boundary-event and annotation objects through a Maker, and stacks the lanes
 * vertically. Each built flow node is registered in a FlowNodeCollection under the raw "@id" of
 * its source element, in a namespace per embedding subprocess. Sequence flows are created only
 * after all nodes exist, so connectors can resolve both ends. Layout extents are gathered in
 * Dimension objects passed down the recursion.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.model.IAbstractEndCompensation;
import com.cyderex.bpm.model.IAbstractEndMessage;
import com.cyderex.bpm.model.IAbstractEndMultiple;
import com.cyderex.bpm.model.IAbstractStartConditional;
import com.cyderex.bpm.model.IAbstractStartMessage;
import com.cyderex.bpm.model.IAbstractStartMultiple;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IAssociatedEvent;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.bpm.model.IGenericStartEvent;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateThrowing;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.TDocumentation;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.dom4j.DocumentException;
import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Dimension;

public final class BPMN20ExportCommand {

  /**
   * Instances are made only by doExecute, which creates one per export.
   */
  private BPMN20ExportCommand() {
  }

  /**
   * Returns the result of doExecute for the model cached for sourceFile. On any failure,
   * Throwables.propagate rethrows runtime exceptions and errors as they are and wraps checked ones
   * in RuntimeException, so the trailing false is never actually returned.
   */
  public static boolean execute(IFile sourceFile, File targetFile) {
    try {
      DiagramsResourceCache.DiagramCachedResource cache = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE.getCachedResourceByFile(sourceFile);
      IBPMProject bpmProject = cache != null ? (IBPMProject) cache.getModel() : null;
      // With the test flag on, compares the string form of the cached model with a freshly loaded
      // one and only logs a mismatch; the export still uses the cached model.
      if (DiagramsResourceCache.ENABLE_TEST) {
        IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(sourceFile);
        if (!String.valueOf(oldBPMProject).equals(String.valueOf(bpmProject))) {
          Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
        }
      }
      // A file with no cache entry yields null here, and the export fails with a message naming
      // its workspace path.
      if (bpmProject == null) {
        throw new RuntimeException(new StringBuilder().append("Cannot load Process for '").append(sourceFile.getFullPath()).append("'").toString());
      }
      // Subprocesses with an empty "@process" reference, or one that resolves to no element, get
      // no entry, so no external pool content is expanded inside them.
      Map<ISubprocess, IPool> extPools = Maps.newHashMap();
      for (ISubprocess subProcess : bpmProject.<ISubprocess>getElementsByQualifiedName("Subprocess")) {
        String extPoolRef = subProcess.valueOf("@process");
        if (Strings.isNullOrEmpty(extPoolRef)) {
          continue;
        }
        IPool extPool = (IPool) BPMHelper.getBPMElementByUUID(extPoolRef);
        if (extPool == null) {
          continue;
        }
        extPools.put(subProcess, extPool);
      }
      return doExecute(bpmProject, targetFile, Collections.unmodifiableMap(extPools));
    } catch (Exception exc) {
      Throwables.propagate(exc);
    }
    return false;
  }

  /**
   * Exports the given process project to the target BPMN 2.0 file.
   */
  public static boolean doExecute(IBPMProject bpmProject, File targetFile, Map<ISubprocess, IPool> extPools) throws JAXBException, IOException, DocumentException {
    // maker is created inside the try, so dispose still runs if Maker.get or make throws; the
    // exception then propagates and nothing is written.
    Maker maker = null;
    BPMN20ExportCommand cmd = new BPMN20ExportCommand();
    try {
      maker = Maker.get();
      cmd.make(bpmProject, maker, extPools);
    } finally {
      cmd.dispose();
    }
    // The file is written only after the whole model has been built.
    BPMN20FileSaver.write(maker, targetFile);
    return true;
  }

  /**
   * Takes no action; doExecute calls it in a finally block after building.
   */
  private void dispose() {
  }

  /**
   * Builds the process and its lanes in two passes. The first exports each lane's content with
   * lane-local coordinates and measures its extent; the second stacks lanes top to bottom and
   * shifts their elements down by the heights of the lanes above. Sequence flows come last, once
   * every node is registered.
   */
  private void make(IBPMProject bpmProject, Maker tgxMaker, Map<ISubprocess, IPool> extPools) throws JAXBException {
    IPool pool = bpmProject.getPool();
    MProcess mProcess = new MProcess.Builder(tgxMaker).id(computeMId(pool, null)).name(pool.valueOf("@name")).documentation(getComment(pool)).build();
    FlowNodeCollection flowNodeCollection = new FlowNodeCollection();
    List<MLane> mLanes = Lists.newArrayList();
    Map<MLane, Double> lanesHeights = Maps.newHashMap();
    Multimap<MLane, IDrawableElement> laneElements = HashMultimap.create();
    Multimap<IPool, MSubprocess> poolSubprocesses = HashMultimap.create();
    double laneWidth = 0;
    // Each lane starts at offset 0,0 with an empty extent. Nested group and subprocess contents
    // also land in drawableElementsList, so the later shift moves them together with their lane.
    for (ILane lane : pool.getLaneList()) {
      MLane mLane = new MLane.Builder(tgxMaker).mProcess(mProcess).id(computeMId(lane, null)).name(lane.valueOf("@name")).build();
      mLanes.add(mLane);
      MAbstractActivityContainer mContainer = mLane;
      Dimension dim = new Dimension();
      Collection<IDrawableElement> drawableElementsList = Sets.newHashSet();
      processContainer(lane, mContainer, null, tgxMaker, flowNodeCollection, 0, 0, dim, drawableElementsList, extPools, poolSubprocesses);
      laneElements.putAll(mLane, drawableElementsList);
      // A 100-unit margin is added to each lane. For example, content reaching x=420 and y=180
      // gives a lane 520 wide and 280 high, and the widest lane sets the width shared by all
      // lanes.
      dim.width += 100;
      dim.height += 100;
      lanesHeights.put(mLane, Double.valueOf(dim.height));
      laneWidth = Math.max(laneWidth, dim.width);
    }
    double laneY = 0;
    // Iterates mLanes rather than the multimap keys, so lanes keep their source order. Example:
    // lane heights 280 and 150 place the second lane at y=280 and move its elements 280 down.
    for (MLane mLane : mLanes) {
      for (IDrawableElement dElement : laneElements.get(mLane)) {
        Bounds bounds = dElement.getShape().getBounds();
        bounds.setY(bounds.getY() + laneY);
      }
      double height = lanesHeights.get(mLane).doubleValue();
      mLane.setBounds(tgxMaker, 0, laneY, laneWidth, height);
      laneY += height;
    }
    // Connectors of the main pool resolve in the root namespace. Each external pool's connectors
    // are then resolved once per subprocess that embeds it, giving one set of sequence flows per
    // embedding.
    processConnectors(pool, null, flowNodeCollection, tgxMaker, mProcess);
    for (Map.Entry<IPool, Collection<MSubprocess>> entry : poolSubprocesses.asMap().entrySet()) {
      Collection<MSubprocess> mSubprocesses = entry.getValue();
      if (mSubprocesses == null || mSubprocesses.isEmpty()) {
        continue;
      }
      for (MSubprocess mSubprocess : mSubprocesses) {
        processConnectors(entry.getKey(), mSubprocess, flowNodeCollection, tgxMaker, mProcess);
      }
    }
  }

  private static void processConnectors(IPool pool, MSubprocess mSubprocess, FlowNodeCollection flowNodeCollection, Maker tgxMaker, MProcess mProcess) {
    for (IFlowConnector connector : pool.getRootElement().<IFlowConnector>getElementsByQualifiedName("FlowConnector")) {
      MFlowNode<?> srcMFlowNode = flowNodeCollection.get(mSubprocess, connector.getParentElement().valueOf("@id"));
      MFlowNode<?> tgxMFlowNode = flowNodeCollection.get(mSubprocess, connector.valueOf("@to"));
      if (srcMFlowNode == null || tgxMFlowNode == null) {
        continue;
      }
      // Flows are always added to the process itself, with the id prefixed by the subprocess id
      // when one is given.
      MSequenceFlow mSequenceFlow = new MSequenceFlow.Builder(tgxMaker).mContainer(mProcess, null).id(computeMId(connector, mSubprocess))
          .name(connector.valueOf("@name")).sourceRef(srcMFlowNode).targetRef(tgxMFlowNode).build();
      // Only an exclusive gateway takes the flow as its default. For any other source node the
      // error is logged and the flow stays as an ordinary one.
      if ("true".equals(connector.valueOf("@default"))) {
        if (srcMFlowNode instanceof MExclusiveGateway) {
          ((MExclusiveGateway) srcMFlowNode).flowElement.getValue().setDefault(mSequenceFlow.sequenceFlow.getValue());
        } else {
          Logs.logError(new StringBuilder().append("The source node of a default sequence flow must be an exclusive gateway.\n")
              .append(connector.getParentElement()).toString());
        }
      }
    }
  }

  /**
   * Exports every child element of nodesContainer and grows dim to the furthest right and bottom
   * edges of the results, measured from offsetX and offsetY. Example: a child at x=150 with width
   * 100 and offsetX 50 raises dim.width to at least 200. Values are truncated to int.
   */
  private static void processContainer(IBPMNodesContainer nodesContainer, MAbstractActivityContainer mContainer, MSubprocess mSubprocess, Maker tgxMaker,
      FlowNodeCollection flowNodeCollection, double offsetX, double offsetY, Dimension dim, Collection<? extends IDrawableElement> drawableElementsList,
      Map<ISubprocess, IPool> extPools, Multimap<IPool, MSubprocess> mSubprocessMap) {
    Collection dElems;
    for (IMFElement child : nodesContainer.selectElements("*")) {
      dElems = processChild(child, mContainer, mSubprocess, tgxMaker, flowNodeCollection, drawableElementsList, extPools, mSubprocessMap);
      // Children that produce nothing, such as unsupported node types, are ignored.
      if (dElems == null || dElems.isEmpty()) {
        continue;
      }
      drawableElementsList.addAll(dElems);
      for (Object obj : dElems) {
        Bounds bounds = ((IDrawableElement) obj).getShape().getBounds();
        dim.width = (int) Math.max(dim.width, bounds.getWidth() + bounds.getX() - offsetX);
        dim.height = (int) Math.max(dim.height, bounds.getHeight() + bounds.getY() - offsetY);
      }
    }
  }

  /**
   * Dispatches on the child's kind: a group, a flow node or a text annotation gives a list of new
   * drawables, and anything else gives null. Only top-level results are returned. Contents nested
   * in a group or an external subprocess go straight into drawableElementsList, so the caller can
   * still move them.
   */
  private static Collection<? extends IDrawableElement> processChild(IMFElement child, MAbstractActivityContainer mContainer, MSubprocess mSubprocess, Maker tgxMaker,
      FlowNodeCollection flowNodeCollection, Collection<? extends IDrawableElement> drawableElementsList,
      Map<ISubprocess, IPool> extPools, Multimap<IPool, MSubprocess> mSubprocessMap) {
    if (child instanceof IGroup) {
      List<IDrawableElement> result = Lists.newArrayList();
      IGroup group = (IGroup) child;
      MGroup mGroup = makeGroup(group, tgxMaker, mContainer, mSubprocess);
      result.add(mGroup);
      Bounds bounds = mGroup.getShape().getBounds();
      // The group's content is measured from the group's own origin with a 20x20 minimum. That
      // extent replaces the 1x1 placeholder size set by makeGroup, so the caller sees a group
      // already sized to fit its content.
      Dimension dim = new Dimension(20, 20);
      Collection dElems = Sets.newHashSet();
      processContainer(group, mContainer, mSubprocess, tgxMaker, flowNodeCollection, bounds.getX(), bounds.getY(), dim, dElems, extPools, mSubprocessMap);
      drawableElementsList.addAll(dElems);
      bounds.setWidth(dim.width);
      bounds.setHeight(dim.height);
      return Collections.unmodifiableList(result);
    }
    if (child instanceof IBPMNode) {
      IBPMNode node = (IBPMNode) child;
      MFlowNode<?> mFlowNode = makeNode(node, tgxMaker, mContainer, mSubprocess);
      if (mFlowNode == null) {
        return null;
      }
      // Registration rejects a second node with the same "@id" in the same namespace by throwing
      // IllegalStateException.
      flowNodeCollection.set(mSubprocess, node, mFlowNode);
      List<IDrawableElement> result = Lists.newArrayList();
      result.add(mFlowNode);
      // Looks up by the child itself, so only subprocesses mapped in execute have an entry. For
      // those, the external pool's lanes are exported inside this subprocess's namespace, offset
      // to its position.
      IPool extPool = extPools.get(child);
      if (child instanceof ISubprocess && extPool != null) {
        MSubprocess newMSubprocess = (MSubprocess) mFlowNode;
        // Recorded so that make can later create this embedding's sequence flows.
        mSubprocessMap.put(extPool, newMSubprocess);
        Bounds bounds = mFlowNode.getShape().getBounds();
        Dimension dim = new Dimension(0, 0);
        double offsetX = bounds.getX();
        double offsetY = bounds.getY();
        Multimap<ILane, IDrawableElement> laneElements = HashMultimap.create();
        Map<ILane, Double> lanesHeights = Maps.newHashMap();
        // dim is shared across the external lanes and only grows, so each lane's height is the
        // growth it caused. If the first lane reaches 120 and the second brings the total to 180,
        // the heights are 120 and 60; a lane that adds nothing gets 0.
        int lastLaneHeight = 0;
        int lanesTotalHeight = 0;
        for (ILane lane : extPool.getLaneList()) {
          Collection dElems = Sets.newHashSet();
          processContainer(lane, mContainer, newMSubprocess, tgxMaker, flowNodeCollection, offsetX, offsetY, dim, dElems, extPools, mSubprocessMap);
          laneElements.putAll(lane, dElems);
          lastLaneHeight = dim.height - lanesTotalHeight;
          lanesTotalHeight += lastLaneHeight;
          lanesHeights.put(lane, Double.valueOf(lastLaneHeight));
          drawableElementsList.addAll(dElems);
        }
        // This second pass moves each lane's elements down by the accumulated heights of earlier
        // lanes, and each earlier lane also adds the subprocess's own Y offset.
        double laneY = 0;
        for (ILane lane : extPool.getLaneList()) {
          for (IDrawableElement dElement : laneElements.get(lane)) {
            Bounds dBounds = dElement.getShape().getBounds();
            dBounds.setY(dBounds.getY() + laneY);
          }
          double height = lanesHeights.get(lane).doubleValue() + offsetY;
          laneY += height;
        }
        // The subprocess is resized to the measured extent plus 200 in each direction.
        bounds.setWidth(dim.width + 200);
        bounds.setHeight(dim.height + 200);
      }
      // Each associated event is exported recursively, so it is also registered. The first element
      // returned is taken as its boundary event and attached by id to this node.
      if (child instanceof IAssociatedEventsHolder) {
        String holderId = ((TFlowElement) mFlowNode.flowElement.getValue()).getId();
        Bounds parentBounds = mFlowNode.getShape().getBounds();
        int cnt = 0;
        for (IAssociatedEvent event : ((IAssociatedEventsHolder) child).getAssociatedEventList()) {
          MBoundaryEvent mBoundaryEvent = (MBoundaryEvent) processChild(event, mContainer, mSubprocess, tgxMaker, flowNodeCollection, drawableElementsList, extPools, mSubprocessMap).iterator()
              .next();
          result.add(mBoundaryEvent);
          mBoundaryEvent.flowElement.getValue().setAttachedToRef(new QName(holderId));
          Bounds localBounds = mBoundaryEvent.getShape().getBounds();
          // Boundary events are lined up along the bottom edge, 12 units above it and starting 16
          // units in. Example: a parent at x=100, y=50 with height 80 and 24-wide events places
          // the first at x=116, y=118 and the second at x=140.
          localBounds.setY(parentBounds.getY() + parentBounds.getHeight() - 12);
          localBounds.setX(parentBounds.getX() + localBounds.getWidth() * cnt + 16);
          cnt++;
        }
      }
      // Analyst notes become either a text annotation, which is added to the result, or
      // documentation on the node.
      MTextAnnotation mFlowTextAnnotation = createAnalystNoteAnnotations(node, mFlowNode, tgxMaker, mContainer, mSubprocess);
      if (mFlowTextAnnotation != null) {
        result.add(mFlowTextAnnotation);
      }
      return Collections.unmodifiableList(result);
    }
    if (child instanceof ITextAnnotation) {
      ITextAnnotation iTextAnnotation = (ITextAnnotation) child;
      MTextAnnotation mTextAnnotation = makeTextAnnotation(iTextAnnotation, tgxMaker, mContainer, mSubprocess);
      return ImmutableList.of(mTextAnnotation);
    }
    return null;
  }

  /**
   * Joins the non-empty analyst note texts with newlines and returns null when there are none or
   * all are blank. Unless the node's show-comment attribute is "true", the text is added as
   * documentation to the flow element instead, and null is returned.
   */
  private static MTextAnnotation createAnalystNoteAnnotations(IBPMNode node, MFlowNode<?> mFlowNode, Maker tgxMaker, MAbstractActivityContainer mContainer, MSubprocess mSubprocess) {
    IAnalystNotes analystNotes = node.getAnalystNotes();
    if (analystNotes == null) {
      return null;
    }
    List<String> list = Lists.newArrayList();
    for (IAnalystNote note : analystNotes.getAnalystNoteList()) {
      String txt = note.valueOf("string(.)");
      if (Strings.isNullOrEmpty(txt)) {
        continue;
      }
      list.add(txt);
    }
    String message = Joiner.on('\n').join(list);
    if (Strings2.isBlank(message))
      return null;
    if (!"true".equals(node.valueOf(new StringBuilder().append('@').append(AbstractMFClipboardHandler.SHOW_COMMENT_ATTRIBUTE.getAttributeName()).toString()))) {
      TDocumentation tDoc = tgxMaker.getObjectFactory().createTDocumentation();
      tDoc.getContent().add(message);
      ((TFlowElement) mFlowNode.flowElement.getValue()).getDocumentation().add(tDoc);
      return null;
    }
    // The annotation id is "AnalystNote_" followed by the node's computed id, including any
    // subprocess prefix.
    MTextAnnotation.Builder textAnnotationBuilder = new MTextAnnotation.Builder(tgxMaker).mContainer(mContainer)
        .id(new StringBuilder().append("AnalystNote_").append(computeMId(node, mSubprocess)).toString()).source(mFlowNode).text(message);

    // The position is the node's own gr:x and gr:y plus the stored comment offset. If either
    // attribute is missing or not an integer, the NumberFormatException is ignored and the builder
    // keeps its default for that axis.
    try {
      textAnnotationBuilder.x(Integer.parseInt(node.valueOf("@gr:x")) + Integer.parseInt(node.valueOf(new StringBuilder().append('@').append(AbstractMFClipboardHandler.SHOW_COMMENT_LOC_X.getAttributeName()).toString())));
    } catch (java.lang.NumberFormatException e) {
      // ignore
    }
    try {
      textAnnotationBuilder.y(Integer.parseInt(node.valueOf("@gr:y")) + Integer.parseInt(node.valueOf(new StringBuilder().append('@').append(AbstractMFClipboardHandler.SHOW_COMMENT_LOC_Y.getAttributeName()).toString())));
    } catch (java.lang.NumberFormatException e) {
      // ignore
    }
    return textAnnotationBuilder.build();
  }

  /**
   * Exports a free text annotation with its text content at its own gr:x and gr:y. Unparsable
   * coordinates fall back to the builder's default.
   */
  private static MTextAnnotation makeTextAnnotation(ITextAnnotation iTextAnnotation, Maker tgxMaker, MAbstractActivityContainer mContainer, MSubprocess mSubprocess) {

    String txt = iTextAnnotation.valueOf("string(.)");
    MTextAnnotation.Builder textAnnotationBuilder = new MTextAnnotation.Builder(tgxMaker).mContainer(mContainer).id(computeMId(iTextAnnotation, mSubprocess)).text(txt);
    try {
      textAnnotationBuilder.x(Integer.parseInt(iTextAnnotation.valueOf("@gr:x")));
    } catch (java.lang.NumberFormatException e) {
      // ignore
    }
    try {
      textAnnotationBuilder.y(Integer.parseInt(iTextAnnotation.valueOf("@gr:y")));
    } catch (java.lang.NumberFormatException e) {
      // ignore
    }
    return textAnnotationBuilder.build();
  }

  /**
   * Logs and returns null for node types that createBuilder does not map. Otherwise at most one
   * event definition is set, and the first matching check wins. The casts assume those node types
   * get an event builder.
   */
  private static MFlowNode<?> makeNode(IBPMNode node, Maker tgxMaker, MAbstractActivityContainer mContainer, MSubprocess mSubprocess) {
    MFlowNode.FlowNodeBuilder<?, ? extends MFlowNode<?>, ?> builder = createBuilder(node, tgxMaker);
    if (builder == null) {
      Logs.logError(new StringBuilder().append("Cannot export ").append(node.getQualifiedName()).append(" element:\n").append(node).toString(), BPMUIPlugin.getDefault().getBundle());
      return null;
    }
    if (node instanceof ISignalRefHolder) {
      ((MEvent.EventBuilder) builder).signal();
    } else if (node instanceof IAbstractStartMessage || node instanceof IAbstractEndMessage) {
      ((MEvent.EventBuilder) builder).message();
    } else if (node instanceof ITimerEvent) {
      ((MEvent.EventBuilder) builder).timer();
    } else if (node instanceof IAbstractStartConditional) {
      ((MEvent.EventBuilder) builder).conditional();
    } else if (node instanceof IIntermediateCatchingCompensation || node instanceof IAbstractEndCompensation) {
      ((MEvent.EventBuilder) builder).compensate();
    } else if (node instanceof IIntermediateCatchingError || node instanceof IEndError) {
      ((MEvent.EventBuilder) builder).error();
    } else if (node instanceof IIntermediateCatchingCancel || node instanceof IEndCancel) {
      ((MEvent.EventBuilder) builder).cancel();
    } else if (node instanceof IEndTerminate) {
      ((MEvent.EventBuilder) builder).terminate();
    } else if (node instanceof IIntermediateCatchingLink || node instanceof IIntermediateThrowingLink) {
      ((MEvent.EventBuilder) builder).link();
    }
    ((MFlowNode.FlowNodeBuilder) ((MFlowNode.FlowNodeBuilder) builder.mContainer(mContainer, mSubprocess)).id(computeMId(node, mSubprocess))).name(node.valueOf("@name"));
    // The position is gr:x and gr:y summed over the node and its ancestors, plus the subprocess
    // origin and a 40-unit inset when the node is inside an external subprocess. Example: gr:x 30
    // under a parent with gr:x 100, inside a subprocess at x 500, gives 670.
    Bounds mSubprocessBounds = mSubprocess != null ? mSubprocess.getShape().getBounds() : null;
    builder.x(readCoordinate(node, "gr:x") + (mSubprocessBounds != null ? (mSubprocessBounds.getX() + 40) : 0));
    builder.y(readCoordinate(node, "gr:y") + (mSubprocessBounds != null ? (mSubprocessBounds.getY() + 40) : 0));
    return builder.build();
  }

  /**
   * Places the group the same way makeNode places a node. The 1x1 size is a placeholder that
   * processChild replaces with the measured content extent.
   */
  private static MGroup makeGroup(IGroup group, Maker tgxMaker, MAbstractActivityContainer mContainer, MSubprocess mSubprocess) {
    MGroup.Builder builder = new MGroup.Builder(tgxMaker);
    ((MGroup.Builder) builder.mContainer(mContainer).id(computeMId(group, mSubprocess))).name(group.valueOf("@name"));
    Bounds mSubprocessBounds = mSubprocess != null ? mSubprocess.getShape().getBounds() : null;
    builder.x(readCoordinate(group, "gr:x") + (mSubprocessBounds != null ? (mSubprocessBounds.getX() + 40) : 0));
    builder.y(readCoordinate(group, "gr:y") + (mSubprocessBounds != null ? (mSubprocessBounds.getY() + 40) : 0));
    builder.width(1);
    builder.height(1);
    return builder.build();
  }

  /**
   * Sums the integer attribute over the element and each ancestor up to the root, counting missing
   * or non-numeric values as 0. Example: gr:x 30 on a node, 100 on its parent and none above gives
   * 130.
   */
  private static int readCoordinate(IMFElement element, String attributeName) {
    if (element == null) {
      return 0;
    }
    int v = 0;
    try {
      v = Integer.parseInt(element.valueOf(new StringBuilder().append('@').append(attributeName).toString()));
    } catch (java.lang.NumberFormatException e) {
      // ignore
    }
    v += readCoordinate(element.getParentElement(), attributeName);
    return v;
  }

  /**
   * Picks the builder from the node's interfaces in the order shown, and returns null for
   * unsupported types. A catching event whose parent holds associated events becomes a boundary
   * event. Other nodes in that first branch, including multiple start and end events, become
   * intermediate catching events, and the multiple ones are flagged as such.
   */
  private static MFlowNode.FlowNodeBuilder<?, ? extends MFlowNode<?>, ?> createBuilder(IBPMNode node, Maker tgxMaker) {
    boolean isMultiple = node instanceof IAbstractStartMultiple || node instanceof IAbstractEndMultiple;
    MFlowNode.FlowNodeBuilder<?, ? extends MFlowNode<?>, ?> builder;
    if (node instanceof IIntermediateCatching || isMultiple) {
      if (node instanceof IIntermediateCatching && ((IIntermediateCatching) node).getParentElement() instanceof IAssociatedEventsHolder) {
        builder = new MBoundaryEvent.Builder(tgxMaker);
      } else {
        builder = new MIntermediateCatchingEvent.Builder(tgxMaker);
      }
      if (isMultiple) {
        ((MEvent.EventBuilder) builder).multiple();
      }
    } else if (node instanceof IGenericStartEvent) {
      builder = new MStartEvent.Builder(tgxMaker);
    } else if (node instanceof IIntermediateThrowing) {
      builder = new MIntermediateThrowingEvent.Builder(tgxMaker);
    } else if (node instanceof IGenericEndEvent) {
      builder = new MEndEvent.Builder(tgxMaker);
    } else if (node instanceof IExclusiveGateway) {
      builder = new MExclusiveGateway.Builder(tgxMaker);
    } else if (node instanceof IInclusiveGateway) {
      builder = new MInclusiveGateway.Builder(tgxMaker);
    } else if (node instanceof IParallelGateway) {
      builder = new MParallelGateway.Builder(tgxMaker);
    } else if (node instanceof IComplexGateway) {
      builder = new MComplexGateway.Builder(tgxMaker);
    } else if (node instanceof IExclusiveEventGateway) {
      builder = new MEventBasedGateway.Builder(tgxMaker);
    } else if (node instanceof IManualTask) {
      builder = new MManualTask.Builder(tgxMaker);
    } else if (node instanceof IUserTask) {
      builder = new MUserTask.Builder(tgxMaker);
    } else if (node instanceof IServiceTask) {
      builder = new MServiceTask.Builder(tgxMaker);
    } else if (node instanceof ISubprocess) {
      builder = new MSubprocess.Builder(tgxMaker);
    } else {
      builder = null;
    }
    return builder;
  }

  /**
   * Evaluates the provider's documentation-comment XPath, wrapped in string(), against the
   * element. The path is chosen from the element's root element.
   */
  private static String getComment(IBPMElement element) {
    return element.valueOf(new StringBuilder().append("string(").append(BPMCommentProvider.INSTANCE.getDocumentationCommentXPath(element.getRootElement())).append(")").toString());
  }

  private static String computeMId(IBPMElement element, MSubprocess mSubprocess) {
    String baseId = null;
    if (mSubprocess != null) {
      baseId = new StringBuilder().append(mSubprocess.flowElement.getValue().getId()).append('.').toString();
    } else {
      baseId = "";
    }
    return new StringBuilder().append(baseId).append(Strings2.defaultIfEmpty(BPMHelper.getQualifiedUUID(element), element.valueOf("@id"))).toString();
  }

  private static final class FlowNodeCollection {

    /**
     * Namespace for nodes outside any external subprocess, used when the subprocess key is null.
     */
    private final Map<String, MFlowNode<?>> rootMap = Maps.newHashMap();
    /**
     * One namespace per MSubprocess, created on demand.
     */
    private final Map<MSubprocess, Map<String, MFlowNode<?>>> map = Maps.newHashMap();

    private FlowNodeCollection() {
    }

    /**
     * Creates a subprocess's namespace on first use, so a lookup for a subprocess with no nodes
     * returns null rather than failing.
     */
    private Map<String, MFlowNode<?>> getSubMap(MSubprocess mSubprocess) {
      if (mSubprocess == null) {
        return rootMap;
      }
      Map<String, MFlowNode<?>> subMap = map.get(mSubprocess);
      if (subMap == null) {
        map.put(mSubprocess, subMap = Maps.newHashMap());
      }
      return subMap;
    }

    public void set(MSubprocess mSubprocess, IBPMElement element, MFlowNode<?> mFlowNode) {
      Preconditions.checkNotNull(mFlowNode);
      Map<String, MFlowNode<?>> subMap = getSubMap(mSubprocess);
      String id = element.valueOf("@id");
      Preconditions.checkState(!subMap.containsKey(id), "Element already registered with id ", id);
      subMap.put(id, mFlowNode);
    }

    public MFlowNode<?> get(MSubprocess mSubprocess, String id) {
      return getSubMap(mSubprocess).get(id);
    }
  }

}
