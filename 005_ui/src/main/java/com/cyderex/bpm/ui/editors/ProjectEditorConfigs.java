/*
 * Builds three read-only lookup tables that tell a graphical process-diagram editor and its
 * outline tree how to handle each kind of model element. One table is for diagram nodes, one for
 * connections and one for tree nodes, and each is keyed by the model interface's Class object. The
 * static initializer fills plain hash maps with one config instance per interface, then publishes
 * them through Collections.unmodifiableMap, so after class loading the tables cannot be changed
 * through these fields. For a given element, each graph node config lists its model children and
 * incoming connections, builds a new figure, and hands out a direct-edit handler, a graphical-node
 * policy and a layout policy. Each tree config lists outline children, returns a shared tree
 * presentation and creates a tree-container policy. Several configs pass GRAPH_NODE_CONFIGS or
 * TREE_NODE_CONFIGS into the policies they create, so those tables must be fully built before any
 * policy factory method is called.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.bpm.model.IIntermediateThrowingCompensation;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.commands.ReconnectFlowConnectorSourceCommand;
import com.cyderex.bpm.ui.commands.ReconnectFlowConnectorTargetCommand;
import com.cyderex.bpm.ui.editpolicies.BPMGraphicalNodeEditPolicy;
import com.cyderex.bpm.ui.editpolicies.BPMProjectLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.BPMXYLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.DefaultLeafLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.FlowConnectorLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.LaneLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.PoolLayoutEditPolicy;
import com.cyderex.bpm.ui.editpolicies.TaskLayoutEditPolicy;
import com.cyderex.bpm.ui.figures.BPMCommentFigure;
import com.cyderex.bpm.ui.figures.BPMProjectFigure;
import com.cyderex.bpm.ui.figures.ComplexGatewayFigure;
import com.cyderex.bpm.ui.figures.EndCancelFigure;
import com.cyderex.bpm.ui.figures.EndCompensationFigure;
import com.cyderex.bpm.ui.figures.EndErrorFigure;
import com.cyderex.bpm.ui.figures.EndEventFigure;
import com.cyderex.bpm.ui.figures.EndMessageFigure;
import com.cyderex.bpm.ui.figures.EndMultipleFigure;
import com.cyderex.bpm.ui.figures.EndSignalFigure;
import com.cyderex.bpm.ui.figures.EndTerminateFigure;
import com.cyderex.bpm.ui.figures.ExclusiveEventGatewayFigure;
import com.cyderex.bpm.ui.figures.ExclusiveGatewayFigure;
import com.cyderex.bpm.ui.figures.FlowConnectorFigure;
import com.cyderex.bpm.ui.figures.GroupFigure;
import com.cyderex.bpm.ui.figures.InclusiveGatewayFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingCancelFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingCompensationFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingConditionalFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingErrorFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingLinkFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingMessageFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingMultipleFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingSignalFigure;
import com.cyderex.bpm.ui.figures.IntermediateCatchingTimerFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingCompensationFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingEventFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingLinkFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingMessageFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingMultipleFigure;
import com.cyderex.bpm.ui.figures.IntermediateThrowingSignalFigure;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.bpm.ui.figures.MeasurementFigure;
import com.cyderex.bpm.ui.figures.ParallelGatewayFigure;
import com.cyderex.bpm.ui.figures.PoolFigure;
import com.cyderex.bpm.ui.figures.StartConditionalFigure;
import com.cyderex.bpm.ui.figures.StartEventFigure;
import com.cyderex.bpm.ui.figures.StartMessageFigure;
import com.cyderex.bpm.ui.figures.StartMultipleFigure;
import com.cyderex.bpm.ui.figures.StartSignalFigure;
import com.cyderex.bpm.ui.figures.StartTimerFigure;
import com.cyderex.bpm.ui.figures.SubprocessFigure;
import com.cyderex.bpm.ui.figures.TaskFigure;
import com.cyderex.bpm.ui.figures.TextAnnotationFigure;
import com.cyderex.bpm.ui.viewers.BPMTreePresentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFGraphConnectionConfig;
import com.cyderex.commons.mf.ui.editors.DefaultGraphNodePresentation;
import com.cyderex.commons.mf.ui.editors.IMFDirectEditHandler;
import com.cyderex.commons.mf.ui.editors.IMFFigureBuilderContext;
import com.cyderex.commons.mf.ui.editors.IMFGraphConnectionConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodePresentation;
import com.cyderex.commons.mf.ui.editors.IModelChildrenBuilderContext;
import com.cyderex.commons.mf.ui.editors.NameDirectEditHandler;
import com.cyderex.commons.mf.ui.editors.TextDirectEditHandler;
import com.cyderex.commons.mf.ui.editpolicies.DefaultLayoutEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.DefaultTreeContainerEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;
import com.cyderex.commons.mf.ui.figures.IMFFigure;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Has no instance state of its own, only the three static tables and private nested config
 * classes. Every nested class is declared final, so a config's behaviour is fixed by what is
 * written here and cannot be changed by subclassing.
 */
public final class ProjectEditorConfigs {

   /**
    * Diagram node configs keyed by model interface. The same map object is handed to the lane and
    * group layout policies created below, so those policies see the full set of node configs.
    */
   public static final Map<Class<? extends IMFElement>, IMFGraphNodeConfig> GRAPH_NODE_CONFIGS;
   /**
    * Connection configs keyed by connection interface. Only IFlowConnector is registered, and it
    * has no entry in GRAPH_NODE_CONFIGS, so the diagram handles flow connectors purely as
    * connections.
    */
   public static final Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> CONNECTION_CONFIGS;
   /**
    * Outline tree configs. This table has entries with no diagram counterpart (IParameters,
    * IParameter, IProperty, ITrigger, IFlowConnector), while IAnalystNote has a diagram config but
    * no entry here. Every tree config passes this same map into its
    * DefaultTreeContainerEditPolicy.
    */
   public static final Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> TREE_NODE_CONFIGS;

   static {
      // Built in a local mutable map and assigned to the public field only once complete. HashMap
      // keeps no insertion order, so the order of the put calls carries no meaning, and putting
      // the same key twice would silently replace the earlier config.
      Map<Class<? extends IMFElement>, IMFGraphNodeConfig> graphNodeMap = Maps.newHashMap();
      // The project root's config contributes the pool as a child, and the pool's config
      // contributes lanes, so these three entries form the outer container chain of the diagram.
      graphNodeMap.put(IBPMProject.class, new BPMProjectGraphNodeConfig());
      graphNodeMap.put(IPool.class, new PoolGraphNodeConfig());
      graphNodeMap.put(ILane.class, new LaneGraphNodeConfig());
      graphNodeMap.put(IGroup.class, new GroupGraphNodeConfig());
      // Service, user and manual tasks each get their own config class, but the three differ only
      // in the interface they cast to. All of them draw a TaskFigure and use TaskLayoutEditPolicy.
      graphNodeMap.put(IServiceTask.class, new ServiceTaskGraphNodeConfig());
      graphNodeMap.put(IUserTask.class, new UserTaskGraphNodeConfig());
      graphNodeMap.put(IManualTask.class, new ManualTaskGraphNodeConfig());
      graphNodeMap.put(ISubprocess.class, new SubprocessGraphNodeConfig());
      graphNodeMap.put(IEndSignal.class, new EndSignalGraphNodeConfig());
      graphNodeMap.put(IEndError.class, new EndErrorGraphNodeConfig());
      graphNodeMap.put(IEndMessage.class, new EndMessageGraphNodeConfig());
      // The intermediate catching types get DefaultLeafLayoutEditPolicy, whereas the intermediate
      // throwing, end, gateway and start types registered here get DefaultLayoutEditPolicy.
      graphNodeMap.put(IIntermediateCatchingSignal.class, new IntermediateCatchingSignalGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingError.class, new IntermediateCatchingErrorGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingMessage.class, new IntermediateCatchingMessageGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingTimer.class, new IntermediateCatchingTimerGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingConditional.class, new IntermediateCatchingConditionalGraphNodeConfig());
      graphNodeMap.put(IIntermediateThrowingSignal.class, new IntermediateThrowingSignalGraphNodeConfig());
      graphNodeMap.put(IIntermediateThrowingMessage.class, new IntermediateThrowingMessageGraphNodeConfig());
      // IEndEvent has its own entry next to the specific end types, each with a separate figure
      // class.
      graphNodeMap.put(IEndEvent.class, new EndEventGraphNodeConfig());
      graphNodeMap.put(IIntermediateThrowingCompensation.class, new IntermediateThrowingCompensationGraphNodeConfig());
      graphNodeMap.put(IIntermediateThrowingLink.class, new IntermediateThrowingLinkGraphNodeConfig());
      graphNodeMap.put(IIntermediateThrowingMultiple.class, new IntermediateThrowingMultipleGraphNodeConfig());
      graphNodeMap.put(IEndCancel.class, new EndCancelGraphNodeConfig());
      graphNodeMap.put(IEndCompensation.class, new EndCompensationGraphNodeConfig());
      graphNodeMap.put(IEndMultiple.class, new EndMultipleGraphNodeConfig());
      graphNodeMap.put(IEndTerminate.class, new EndTerminateGraphNodeConfig());
      graphNodeMap.put(IExclusiveGateway.class, new ExclusiveGatewayGraphNodeConfig());
      graphNodeMap.put(IInclusiveGateway.class, new InclusiveGatewayGraphNodeConfig());
      graphNodeMap.put(IParallelGateway.class, new ParallelGatewayGraphNodeConfig());
      graphNodeMap.put(IComplexGateway.class, new ComplexGatewayGraphNodeConfig());
      graphNodeMap.put(IExclusiveEventGateway.class, new ExclusiveEventGatewayGraphNodeConfig());
      // IIntermediateEvent is registered as a key of its own, drawn with the throwing-event figure
      // and given the non-leaf DefaultLayoutEditPolicy.
      graphNodeMap.put(IIntermediateEvent.class, new IntermediateEventGraphNodeConfig());
      graphNodeMap.put(IStartEvent.class, new StartEventGraphNodeConfig());
      graphNodeMap.put(IStartSignal.class, new StartSignalGraphNodeConfig());
      graphNodeMap.put(IStartMessage.class, new StartMessageGraphNodeConfig());
      graphNodeMap.put(IStartTimer.class, new StartTimerGraphNodeConfig());
      graphNodeMap.put(IStartConditional.class, new StartConditionalGraphNodeConfig());
      graphNodeMap.put(IStartMultiple.class, new StartMultipleGraphNodeConfig());
      graphNodeMap.put(ITextAnnotation.class, new TextAnnotationGraphNodeConfig());
      // The only diagram entry whose presentation uses the comment coordinate names and whose
      // figure is BPMCommentFigure; there is no tree entry for this interface.
      graphNodeMap.put(IAnalystNote.class, new AnalystNoteGraphNodeConfig());
      graphNodeMap.put(IMeasurement.class, new MeasurementGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingCancel.class, new IntermediateCatchingCancelGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingCompensation.class, new IntermediateCatchingCompensationGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingLink.class, new IntermediateCatchingLinkGraphNodeConfig());
      graphNodeMap.put(IIntermediateCatchingMultiple.class, new IntermediateCatchingMultipleGraphNodeConfig());

      // Connection configs form a separate table because their config type builds figures without
      // a model element argument and supplies reconnect commands.
      Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> connMap = Maps.newHashMap();
      // FlowConnectorConnectionConfig is the single connection config; any other connection
      // interface would find no entry.
      connMap.put(IFlowConnector.class, new FlowConnectorConnectionConfig());

      // Outline table. Children returned by any tree config's fillModelChildren have a type, and
      // that type needs an entry here, or lookups for it find nothing. For example,
      // ParametersTreeNodeConfig lists the elements from getParameterList, which are covered by
      // the IParameter entry further down.
      Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> treeNodeMap = Maps.newHashMap();
      treeNodeMap.put(IBPMProject.class, new BPMProjectTreeNodeConfig());
      treeNodeMap.put(IPool.class, new PoolTreeNodeConfig());
      // IParameters exists only in the tree; its config lists the parameter list as children.
      treeNodeMap.put(IParameters.class, new ParametersTreeNodeConfig());
      treeNodeMap.put(ILane.class, new LaneTreeNodeConfig());
      treeNodeMap.put(IGroup.class, new GroupTreeNodeConfig());
      treeNodeMap.put(IServiceTask.class, new ServiceTaskTreeNodeConfig());
      treeNodeMap.put(IUserTask.class, new UserTaskTreeNodeConfig());
      treeNodeMap.put(IManualTask.class, new ManualTaskTreeNodeConfig());
      treeNodeMap.put(ISubprocess.class, new SubprocessTreeNodeConfig());
      treeNodeMap.put(IEndSignal.class, new EndSignalTreeNodeConfig());
      treeNodeMap.put(IEndError.class, new EndErrorTreeNodeConfig());
      treeNodeMap.put(IEndMessage.class, new EndMessageTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingSignal.class, new IntermediateCatchingSignalTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingError.class, new IntermediateCatchingErrorTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingMessage.class, new IntermediateCatchingMessageTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingTimer.class, new IntermediateCatchingTimerTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingConditional.class, new IntermediateCatchingConditionalTreeNodeConfig());
      treeNodeMap.put(IIntermediateThrowingSignal.class, new IntermediateThrowingSignalTreeNodeConfig());
      treeNodeMap.put(IIntermediateThrowingMessage.class, new IntermediateThrowingMessageTreeNodeConfig());
      treeNodeMap.put(IEndEvent.class, new EndEventTreeNodeConfig());
      treeNodeMap.put(IExclusiveGateway.class, new ExclusiveGatewayTreeNodeConfig());
      treeNodeMap.put(IInclusiveGateway.class, new InclusiveGatewayTreeNodeConfig());
      treeNodeMap.put(IParallelGateway.class, new ParallelGatewayTreeNodeConfig());
      treeNodeMap.put(IComplexGateway.class, new ComplexGatewayTreeNodeConfig());
      treeNodeMap.put(IExclusiveEventGateway.class, new ExclusiveEventGatewayTreeNodeConfig());
      treeNodeMap.put(IIntermediateEvent.class, new IntermediateEventTreeNodeConfig());
      treeNodeMap.put(IStartEvent.class, new StartEventTreeNodeConfig());
      treeNodeMap.put(IStartSignal.class, new StartSignalTreeNodeConfig());
      treeNodeMap.put(IStartMessage.class, new StartMessageTreeNodeConfig());
      treeNodeMap.put(IStartTimer.class, new StartTimerTreeNodeConfig());
      // ITrigger is registered only for the tree, where its config adds no children of its own.
      treeNodeMap.put(ITrigger.class, new TriggerTreeNodeConfig());
      treeNodeMap.put(IStartConditional.class, new StartConditionalTreeNodeConfig());
      treeNodeMap.put(IStartMultiple.class, new StartMultipleTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingCancel.class, new IntermediateCatchingCancelTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingCompensation.class, new IntermediateCatchingCompensationTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingLink.class, new IntermediateCatchingLinkTreeNodeConfig());
      treeNodeMap.put(IIntermediateCatchingMultiple.class, new IntermediateCatchingMultipleTreeNodeConfig());
      treeNodeMap.put(IIntermediateThrowingCompensation.class, new IntermediateThrowingCompensationTreeNodeConfig());
      treeNodeMap.put(IIntermediateThrowingLink.class, new IntermediateThrowingLinkTreeNodeConfig());
      treeNodeMap.put(IIntermediateThrowingMultiple.class, new IntermediateThrowingMultipleTreeNodeConfig());
      treeNodeMap.put(IEndCancel.class, new EndCancelTreeNodeConfig());
      treeNodeMap.put(IEndCompensation.class, new EndCompensationTreeNodeConfig());
      treeNodeMap.put(IEndMultiple.class, new EndMultipleTreeNodeConfig());
      treeNodeMap.put(IEndTerminate.class, new EndTerminateTreeNodeConfig());
      // In the outline the flow connector is a plain tree node, although the diagram configures it
      // as a connection.
      treeNodeMap.put(IFlowConnector.class, new FlowConnectorTreeNodeConfig());
      // IProperty has a tree entry but no diagram config.
      treeNodeMap.put(IProperty.class, new PropertyTreeNodeConfig());
      treeNodeMap.put(IMeasurement.class, new MeasurementTreeNodeConfig());
      // Matches the children produced by ParametersTreeNodeConfig.fillModelChildren.
      treeNodeMap.put(IParameter.class, new ParameterTreeNodeConfig());
      treeNodeMap.put(ITextAnnotation.class, new TextAnnotationTreeNodeConfig());

      // The wrapping happens only after every put, so no reader sees a partly filled table. The
      // wrappers are views over the local maps, and once the static block ends no reference to
      // those writable maps remains.
      GRAPH_NODE_CONFIGS = Collections.unmodifiableMap(graphNodeMap);
      CONNECTION_CONFIGS = Collections.unmodifiableMap(connMap);
      TREE_NODE_CONFIGS = Collections.unmodifiableMap(treeNodeMap);
   }

   /**
    * Diagram config for the project root. It overrides no direct-edit handler, so direct editing
    * of the root is whatever the base class provides.
    */
   private final static class BPMProjectGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public BPMProjectGraphNodeConfig() {
         // Passes empty strings where most other node configs pass the gr:x and gr:y names; pool
         // and lane do the same.
         super(new DefaultGraphNodePresentation("", ""));
      }

      /**
       * Copies the inherited children into a new ArrayList before appending, so the list returned
       * by the superclass is never modified. The project's pool is added after the inherited
       * entries. The cast assumes the table handed this config an IBPMProject; any other element
       * would throw ClassCastException.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IBPMProject bPMProject = (IBPMProject) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, bPMProject.getPool());
         return children;
      }

      /**
       * Returns a new figure on every call, so no two callers share one figure instance.
       */
      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new BPMProjectFigure();
      }

      /**
       * Every node config in this file returns BPMGraphicalNodeEditPolicy, so the rules for
       * attaching connections to nodes live in that one class rather than here.
       */
      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * Only the root uses BPMProjectLayoutEditPolicy. It takes no table, unlike the lane and
       * group layout policies.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new BPMProjectLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a pool. It has lanes as its children and a pool-specific name editor.
    */
   private final static class PoolGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public PoolGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("", ""));
      }

      /**
       * Appends the pool's graph lanes after the inherited children, on a fresh copy so that the
       * superclass list stays untouched.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IPool pool = (IPool) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, pool.getGraphLaneList());
         return children;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new PoolFigure();
      }

      /**
       * Uses PoolNameDirectEditHandler rather than the generic NameDirectEditHandler that most
       * nodes use, and creates a new handler on each call.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new PoolNameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * PoolLayoutEditPolicy is created without the graph table, unlike the lane and group
       * policies.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new PoolLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a lane, the main container for flow nodes, groups, annotations, comments
    * and measurements.
    */
   private final static class LaneGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public LaneGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("", ""));
      }

      /**
       * The unchecked suppression covers the generic appendToList calls onto a List<?>. Five lists
       * are added in a fixed order: groups, BPM nodes, text annotations, comments, measurements.
       * LaneTreeNodeConfig puts nodes before groups and leaves out comments, so the diagram and
       * the outline order and filter a lane's contents differently.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         ILane lane = (ILane) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, lane.getGroupList());
         appendToList(children, lane.getBPMNodeList());
         appendToList(children, lane.getTextAnnotationList());
         // Comments appear as lane children only in the diagram; the lane's tree config has no
         // matching append.
         appendToList(children, lane.getAllGraphCommentList());
         appendToList(children, lane.getAllGraphMeasurementList());
         return children;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new LaneFigure();
      }

      /**
       * Lanes get their own LaneNameDirectEditHandler rather than the shared name handler.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new LaneNameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * Passes the whole graph table. The field is read only when this method runs, which is after
       * the static block has assigned it; calling this from inside the static block would pass
       * null.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new LaneLayoutEditPolicy(GRAPH_NODE_CONFIGS);
      }

   }

   /**
    * Diagram config for a group. It is positioned through gr:x and gr:y like the flow nodes, yet
    * it holds nested content of its own.
    */
   private final static class GroupGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public GroupGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Same kinds of children as a lane, but BPM nodes are appended before nested groups, which
       * is the reverse of the lane's order. Because groups can contain groups, this method is
       * applied again at each level of nesting.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IGroup group = (IGroup) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, group.getBPMNodeList());
         appendToList(children, group.getGroupList());
         appendToList(children, group.getTextAnnotationList());
         appendToList(children, group.getAllGraphCommentList());
         appendToList(children, group.getAllGraphMeasurementList());
         return children;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new GroupFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         // Groups use the generic NameDirectEditHandler, whereas pools and lanes have dedicated
         // handlers.
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * Groups are the only config that uses BPMXYLayoutEditPolicy. It receives the graph table
       * under the same timing rule as the lane policy.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new BPMXYLayoutEditPolicy(GRAPH_NODE_CONFIGS);
      }

   }

   /**
    * Diagram config for a service task. Its associated events are its children, and its incoming
    * flow connectors are its target connections.
    */
   private final static class ServiceTaskGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ServiceTaskGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Events returned by getAssociatedEventList become children of the task in the diagram,
       * following the inherited children in a copied list.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IServiceTask serviceTask = (IServiceTask) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, serviceTask.getAssociatedEventList());
         return children;
      }

      /**
       * Target connections are the inherited ones followed by the task's incoming flow connectors.
       * No config in this file overrides the source side, so a node's outgoing connections come
       * only from the base class.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IServiceTask serviceTask = (IServiceTask) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, serviceTask.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         // Shares TaskFigure with the user and manual tasks, so the three task kinds are drawn by
         // the same figure class.
         return new TaskFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * TaskLayoutEditPolicy is used by exactly the configs whose nodes take associated events as
       * children: the three tasks and the subprocess.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new TaskLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a user task. It matches the service task config except for the interface
    * it casts to.
    */
   private final static class UserTaskGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public UserTaskGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The cast to IUserTask fails with ClassCastException if this config is ever applied to an
       * element of another type.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IUserTask userTask = (IUserTask) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, userTask.getAssociatedEventList());
         return children;
      }

      /**
       * Adds the user task's incoming flow connectors after the inherited targets, on a new list.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IUserTask userTask = (IUserTask) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, userTask.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new TaskFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new TaskLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a manual task, with the same children, targets, figure and policies as the
    * other task configs.
    */
   private final static class ManualTaskGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ManualTaskGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         IManualTask manualTask = (IManualTask) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, manualTask.getAssociatedEventList());
         return children;
      }

      /**
       * The incoming flow connectors of a manual task are the only targets added here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IManualTask manualTask = (IManualTask) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, manualTask.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new TaskFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new TaskLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a subprocess. It is built like the task configs but draws
    * SubprocessFigure.
    */
   private final static class SubprocessGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public SubprocessGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Like the tasks, a subprocess has its associated events as diagram children.
       */
      @Override
      public final List<?> doGetModelChildren(IMFElement modelElem, IModelChildrenBuilderContext context) {
         ISubprocess subprocess = (ISubprocess) modelElem;
         List<?> children = Lists.newArrayList(super.doGetModelChildren(modelElem, context));
         appendToList(children, subprocess.getAssociatedEventList());
         return children;
      }

      /**
       * Inherited targets first, then the subprocess's incoming flow connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         ISubprocess subprocess = (ISubprocess) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, subprocess.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new SubprocessFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * Reuses TaskLayoutEditPolicy, as the tasks do, since a subprocess also holds associated
       * events.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new TaskLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for an end signal. End-type configs add target connections but no children, so
    * doGetModelChildren is left to the base class.
    */
   private final static class EndSignalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndSignalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }


      /**
       * Copies the inherited targets into a new list and appends the incoming flow connectors; the
       * list held by the superclass is not changed.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndSignal endSignal = (IEndSignal) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endSignal.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndSignalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * End events use the non-leaf DefaultLayoutEditPolicy, while the catching intermediates use
       * the leaf variant.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an end error, with the same structure as the end signal config but a
    * different figure.
    */
   private final static class EndErrorGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndErrorGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The targets are the inherited ones plus the incoming flow connectors of the IEndError
       * element.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndError endError = (IEndError) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endError.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndErrorFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for an end message. It adds no children and draws EndMessageFigure.
    */
   private final static class EndMessageGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndMessageGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The cast requires an IEndMessage, which the table guarantees as long as this config is
       * looked up only by that key.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndMessage endMessage = (IEndMessage) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endMessage.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndMessageFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for an intermediate catching signal. This is the first of the catching configs
    * that use the leaf layout policy.
    */
   private final static class IntermediateCatchingSignalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingSignalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Adds the incoming flow connectors as targets; catching intermediates list no children
       * here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingSignal intermediateCatchingSignal = (IIntermediateCatchingSignal) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingSignal.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingSignalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * DefaultLeafLayoutEditPolicy is returned for each intermediate catching type, and for no
       * other type in this file.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching error, structured like the catching signal.
    */
   private final static class IntermediateCatchingErrorGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingErrorGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The targets are the inherited list extended with the incoming flow connectors of the
       * IIntermediateCatchingError element.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingError intermediateCatchingError = (IIntermediateCatchingError) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingError.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingErrorFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching message.
    */
   private final static class IntermediateCatchingMessageGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingMessageGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Appends the message event's incoming flow connectors after any inherited targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingMessage intermediateCatchingMessage = (IIntermediateCatchingMessage) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingMessage.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingMessageFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching timer.
    */
   private final static class IntermediateCatchingTimerGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingTimerGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The incoming flow connectors of the timer become target connections, in the order
       * getIncomingFlowConnectorList returns them.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingTimer intermediateCatchingTimer = (IIntermediateCatchingTimer) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingTimer.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingTimerFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching conditional.
    */
   private final static class IntermediateCatchingConditionalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingConditionalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Builds a fresh list from the inherited targets and adds the conditional's incoming flow
       * connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingConditional intermediateCatchingConditional = (IIntermediateCatchingConditional) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingConditional.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingConditionalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }

      /**
       * Like every catching intermediate here, this uses the leaf layout policy.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }


   /**
    * Diagram config for an intermediate throwing signal. Unlike the catching types, it is laid out
    * with DefaultLayoutEditPolicy.
    */
   private final static class IntermediateThrowingSignalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateThrowingSignalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Throwing events accept incoming flow connectors as targets in the same way the catching
       * ones do.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateThrowingSignal intermediateThrowingSignal = (IIntermediateThrowingSignal) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateThrowingSignal.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingSignalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * The throwing intermediates use the non-leaf default layout policy, which is the one
       * visible difference from their catching counterparts apart from the figure.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for an intermediate throwing message.
    */
   private final static class IntermediateThrowingMessageGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateThrowingMessageGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Appends the throwing message's incoming flow connectors to a copy of the inherited
       * targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateThrowingMessage intermediateThrowingMessage = (IIntermediateThrowingMessage) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateThrowingMessage.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingMessageFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for the end event, registered separately from the specialised end types.
    */
   private final static class EndEventGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndEventGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Only incoming flow connectors are added, which fits an end node that takes connections in.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndEvent endEvent = (IEndEvent) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endEvent.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndEventFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate throwing compensation.
    */
   private final static class IntermediateThrowingCompensationGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateThrowingCompensationGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The targets are the inherited ones plus this event's incoming flow connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateThrowingCompensation intermediateThrowingCompensation = (IIntermediateThrowingCompensation) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateThrowingCompensation.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingCompensationFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate throwing link. Its catching counterpart, unlike this one,
    * adds no incoming connectors.
    */
   private final static class IntermediateThrowingLinkGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateThrowingLinkGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Extends the inherited targets with the link event's incoming flow connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateThrowingLink intermediateThrowingLink = (IIntermediateThrowingLink) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateThrowingLink.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingLinkFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate throwing multiple event.
    */
   private final static class IntermediateThrowingMultipleGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateThrowingMultipleGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Copies the inherited targets, then appends the incoming flow connectors of the
       * IIntermediateThrowingMultiple element.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateThrowingMultiple intermediateThrowingMultiple = (IIntermediateThrowingMultiple) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateThrowingMultiple.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingMultipleFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an end cancel event.
    */
   private final static class EndCancelGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndCancelGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Adds the cancel event's incoming flow connectors; no children are added.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndCancel endCancel = (IEndCancel) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endCancel.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndCancelFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an end compensation event.
    */
   private final static class EndCompensationGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndCompensationGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Target connections are the inherited list followed by getIncomingFlowConnectorList.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndCompensation endCompensation = (IEndCompensation) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endCompensation.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndCompensationFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an end multiple event.
    */
   private final static class EndMultipleGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndMultipleGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Builds a new target list so that appending never touches the list owned by the superclass.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndMultiple endMultiple = (IEndMultiple) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endMultiple.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndMultipleFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an end terminate event, the last of the end types, drawn with
    * EndTerminateFigure.
    */
   private final static class EndTerminateGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public EndTerminateGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Appends the terminate event's incoming flow connectors to the inherited targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IEndTerminate endTerminate = (IEndTerminate) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, endTerminate.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new EndTerminateFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an exclusive gateway. Gateways, like end events, add incoming flow
    * connectors but no children.
    */
   private final static class ExclusiveGatewayGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ExclusiveGatewayGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Gateways override only the target side, so their outgoing branches depend on the base
       * class's source connections.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IExclusiveGateway exclusiveGateway = (IExclusiveGateway) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, exclusiveGateway.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new ExclusiveGatewayFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * Gateways use DefaultLayoutEditPolicy, the same policy as the end and throwing events.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an inclusive gateway, identical in structure to the exclusive gateway
    * config.
    */
   private final static class InclusiveGatewayGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public InclusiveGatewayGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Incoming flow connectors of the inclusive gateway follow the inherited targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IInclusiveGateway inclusiveGateway = (IInclusiveGateway) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, inclusiveGateway.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new InclusiveGatewayFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for a parallel gateway.
    */
   private final static class ParallelGatewayGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ParallelGatewayGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Adds the parallel gateway's incoming flow connectors on a new list.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IParallelGateway parallelGateway = (IParallelGateway) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, parallelGateway.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new ParallelGatewayFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for a complex gateway.
    */
   private final static class ComplexGatewayGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ComplexGatewayGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * The targets are the inherited list plus the complex gateway's incoming flow connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IComplexGateway complexGateway = (IComplexGateway) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, complexGateway.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new ComplexGatewayFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an exclusive event gateway.
    */
   private final static class ExclusiveEventGatewayGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public ExclusiveEventGatewayGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Copies the inherited targets and appends the incoming flow connectors of the
       * IExclusiveEventGateway element.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IExclusiveEventGateway exclusiveEventGateway = (IExclusiveEventGateway) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, exclusiveEventGateway.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new ExclusiveEventGatewayFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for the generic intermediate event key.
    */
   private final static class IntermediateEventGraphNodeConfig extends AbstractBPMGraphNodeConfig {


      public IntermediateEventGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Adds the intermediate event's incoming flow connectors after the inherited targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateEvent intermediateEvent = (IIntermediateEvent) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateEvent.getIncomingFlowConnectorList());
         return conns;
      }

      /**
       * Draws IntermediateThrowingEventFigure, so an element found under the generic
       * IIntermediateEvent key looks like a throwing event in the diagram.
       */
      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateThrowingEventFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for the start event. The start configs override neither children nor target
    * connections, so both lists come unchanged from the base class.
    */
   private final static class StartEventGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartEventGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartEventFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * Start events get DefaultLayoutEditPolicy, like the end events.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a start signal. It differs from the plain start event only in its figure.
    */
   private final static class StartSignalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartSignalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartSignalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a start message. It adds no incoming flow connectors, so it takes only the
    * base class's target connections.
    */
   private final static class StartMessageGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartMessageGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartMessageFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a start timer, drawn with StartTimerFigure.
    */
   private final static class StartTimerGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartTimerGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartTimerFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a start conditional.
    */
   private final static class StartConditionalGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartConditionalGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartConditionalFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a start multiple event, the last of the start types.
    */
   private final static class StartMultipleGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public StartMultipleGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new StartMultipleFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }

   /**
    * Diagram config for a text annotation. It has no connection or children override.
    */
   private final static class TextAnnotationGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public TextAnnotationGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new TextAnnotationFigure();
      }

      /**
       * Text annotations are edited through TextDirectEditHandler rather than the name handler, as
       * are analyst notes in the diagram and text annotations in the tree.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new TextDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an analyst note, drawn as BPMCommentFigure.
    */
   private final static class AnalystNoteGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public AnalystNoteGraphNodeConfig() {
         // The only presentation given the gr:commentX and gr:commentY names instead of gr:x and
         // gr:y, so a note keeps its position under names separate from other nodes.
         super(new DefaultGraphNodePresentation("gr:commentX", "gr:commentY"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new BPMCommentFigure();
      }

      /**
       * Notes are edited as text, like text annotations, and unlike named nodes.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new TextDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for a measurement, which lanes and groups collect through
    * getAllGraphMeasurementList.
    */
   private final static class MeasurementGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public MeasurementGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new MeasurementFigure();
      }

      /**
       * Measurements are edited through the name handler, unlike annotations and notes.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching cancel event, with the leaf layout policy.
    */
   private final static class IntermediateCatchingCancelGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingCancelGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Appends the cancel event's incoming flow connectors to a copy of the inherited targets.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingCancel intermediateCatchingCancel = (IIntermediateCatchingCancel) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingCancel.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingCancelFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * The leaf policy again marks this as one of the catching intermediates.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching compensation event.
    */
   private final static class IntermediateCatchingCompensationGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingCompensationGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Target connections are the inherited ones plus this event's incoming flow connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingCompensation intermediateCatchingCompensation = (IIntermediateCatchingCompensation) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingCompensation.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingCompensationFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching link. It is the only catching intermediate that
    * does not override getModelTargetConnections, so only inherited targets apply.
    */
   private final static class IntermediateCatchingLinkGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingLinkGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingLinkFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      /**
       * Even without added targets, it shares the leaf layout policy with the other catching
       * types.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Diagram config for an intermediate catching multiple event.
    */
   private final static class IntermediateCatchingMultipleGraphNodeConfig extends AbstractBPMGraphNodeConfig {

      public IntermediateCatchingMultipleGraphNodeConfig() {
         super(new DefaultGraphNodePresentation("gr:x", "gr:y"));
      }

      /**
       * Builds a new list from the inherited targets and adds the multiple event's incoming flow
       * connectors.
       */
      @SuppressWarnings("unchecked")
      @Override
      public final List<?> getModelTargetConnections(IMFElement modelElem) {
         IIntermediateCatchingMultiple intermediateCatchingMultiple = (IIntermediateCatchingMultiple) modelElem;
         List<?> conns = Lists.newArrayList(super.getModelTargetConnections(modelElem));
         appendToList(conns, intermediateCatchingMultiple.getIncomingFlowConnectorList());
         return conns;
      }

      @Override
      public final IMFFigure createFigure(IMFElement modelElem, IMFFigureBuilderContext context) {
         return new IntermediateCatchingMultipleFigure();
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

      @Override
      public final EditPolicy createGraphicalNodeEditPolicy() {
         return new BPMGraphicalNodeEditPolicy();
      }
      
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new DefaultLeafLayoutEditPolicy();
      }

   }
   
   /**
    * Connection config for flow connectors. The bendpoints name and the boolean flag go to
    * AbstractMFGraphConnectionConfig unchanged.
    */
   private final static class FlowConnectorConnectionConfig extends AbstractMFGraphConnectionConfig {

      public FlowConnectorConnectionConfig() {
         super("gr:bendpoints", true);
      }
            

      /**
       * Unlike node configs, the figure is created without a model element or context, so every
       * flow connector starts from an identical new figure.
       */
      @Override
      public final IMFFigure createFigure() {
         return new FlowConnectorFigure();
      }

      /**
       * Moving a connector's source end yields a new ReconnectFlowConnectorSourceCommand built
       * from the GEF reconnect request, which carries the connection being moved and the end it is
       * dropped on.
       */
      @Override
      public final Command getReconnectSourceCommand(ReconnectRequest request) {
         return new ReconnectFlowConnectorSourceCommand(request);
      }

      /**
       * The target end is handled by a separate command class, so the source and target
       * reconnections can apply different rules.
       */
      @Override
      public final Command getReconnectTargetCommand(ReconnectRequest request) {
         return new ReconnectFlowConnectorTargetCommand(request);
      }

      /**
       * A flow connector can be renamed in place with the generic name handler, the same handler
       * most nodes use.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }
      
      /**
       * Returns FlowConnectorLayoutEditPolicy, a new instance per call.
       */
      @Override
      public MFLayoutEditPolicy createLayoutEditPolicy() {
         return new FlowConnectorLayoutEditPolicy();
      }

   }   
   

   /**
    * Tree config for the project root. Here the project lists lanes directly, whereas the diagram
    * puts the pool between project and lanes.
    */
   private final static class BPMProjectTreeNodeConfig extends AbstractBPMTreeNodeConfig<IBPMProject> {

      public BPMProjectTreeNodeConfig() {
         // Every tree config in this file passes the same "bpm" string to the base constructor.
         super("bpm");
      }

      /**
       * All tree configs return the single shared BPMTreePresentation.INSTANCE, so every type's
       * outline presentation is decided in that one class.
       */
      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Mutates the list held by modelChildrenInfo instead of returning one. The base call runs
       * first so that inherited children stay ahead of the lanes, and dropping it would lose them.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IBPMProject> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IBPMProject element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         // Lanes come from getLaneList on the project, not from the pool as in the diagram.
         appendToList(children, element.getLaneList());
      }

      /**
       * Each tree config hands the whole tree table to its container policy. The field is read
       * when this method runs, after the static block has assigned it.
       */
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

   }

   /**
    * Tree config for a pool. It has no fillModelChildren override, so a pool shows only inherited
    * children in the outline, and it has no direct-edit override either.
    */
   private final static class PoolTreeNodeConfig extends AbstractBPMTreeNodeConfig<IPool> {

      public PoolTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * The pool still gets a container policy, even though no lanes are appended under it here.
       */
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

   }

   /**
    * Tree config for the parameters container, which has no diagram config.
    */
   private final static class ParametersTreeNodeConfig extends AbstractBPMTreeNodeConfig<IParameters> {

      public ParametersTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Runs the base fill first, then adds each parameter from getParameterList; those children
       * are looked up under IParameter in the tree table.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IParameters> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IParameters element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getParameterList());
      }

      /**
       * The parameters node can act as a tree container through the shared policy and table.
       */
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

   }
   
   /**
    * Tree config for a lane, which can be renamed with the generic name handler, unlike the
    * lane-specific handler used in the diagram.
    */
   private final static class LaneTreeNodeConfig extends AbstractBPMTreeNodeConfig<ILane> {

      public LaneTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Appends BPM nodes, groups, text annotations and measurements, in that order, after the
       * inherited children. Comments are omitted here, though the lane's diagram config includes
       * them.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<ILane> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         ILane element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getBPMNodeList());
         appendToList(children, element.getGroupList());
         appendToList(children, element.getTextAnnotationList());
         appendToList(children, element.getAllGraphMeasurementList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      /**
       * The outline uses NameDirectEditHandler for lanes, while the diagram uses
       * LaneNameDirectEditHandler.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a group, whose children follow the same list and order as the lane tree
    * config.
    */
   private final static class GroupTreeNodeConfig extends AbstractBPMTreeNodeConfig<IGroup> {

      public GroupTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Nested groups are appended here too, so the outline can show groups inside groups, each
       * expanded by this same method.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IGroup> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IGroup element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getBPMNodeList());
         appendToList(children, element.getGroupList());
         appendToList(children, element.getTextAnnotationList());
         appendToList(children, element.getAllGraphMeasurementList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      /**
       * Groups are renamed with the generic name handler in both the tree and the diagram.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a service task. The outline shows the same associated events that the diagram
    * nests inside the task.
    */
   private final static class ServiceTaskTreeNodeConfig extends AbstractBPMTreeNodeConfig<IServiceTask> {

      public ServiceTaskTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Adds associated events after the inherited children, mirroring the diagram config's
       * doGetModelChildren.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IServiceTask> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IServiceTask element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getAssociatedEventList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a user task, with the same associated-event children as the service task tree
    * config.
    */
   private final static class UserTaskTreeNodeConfig extends AbstractBPMTreeNodeConfig<IUserTask> {

      public UserTaskTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Inherited children first, then the user task's associated events, added in place.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IUserTask> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IUserTask element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getAssociatedEventList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a manual task.
    */
   private final static class ManualTaskTreeNodeConfig extends AbstractBPMTreeNodeConfig<IManualTask> {

      public ManualTaskTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Adds the manual task's associated events to the children list of modelChildrenInfo.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<IManualTask> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         IManualTask element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getAssociatedEventList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a subprocess. Like the task tree configs, it shows associated events as
    * children.
    */
   private final static class SubprocessTreeNodeConfig extends AbstractBPMTreeNodeConfig<ISubprocess> {

      public SubprocessTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      /**
       * Calls the base fill before appending, so the subprocess's associated events come last.
       */
      @Override
      protected void fillModelChildren(ModelChildrenInfo<ISubprocess> modelChildrenInfo) {
         super.fillModelChildren(modelChildrenInfo);
         ISubprocess element = modelChildrenInfo.getModelElement();
         List<Object> children = modelChildrenInfo.getChildren();
         appendToList(children, element.getAssociatedEventList());
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for an end signal. Leaf-type tree configs like this one add no children and
    * override no connection method.
    */
   private final static class EndSignalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndSignal> {

      public EndSignalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for an end error. It inherits children from the base and only sets presentation,
    * container policy and name editing.
    */
   private final static class EndErrorTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndError> {

      public EndErrorTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for an end message, built like the end error tree config.
    */
   private final static class EndMessageTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndMessage> {

      public EndMessageTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for an intermediate catching signal. The outline makes no leaf distinction here,
    * unlike the diagram's layout policy.
    */
   private final static class IntermediateCatchingSignalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingSignal> {

      public IntermediateCatchingSignalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching error.
    */
   private final static class IntermediateCatchingErrorTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingError> {

      public IntermediateCatchingErrorTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching message.
    */
   private final static class IntermediateCatchingMessageTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingMessage> {

      public IntermediateCatchingMessageTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching timer.
    */
   private final static class IntermediateCatchingTimerTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingTimer> {

      public IntermediateCatchingTimerTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching conditional.
    */
   private final static class IntermediateCatchingConditionalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingConditional> {

      public IntermediateCatchingConditionalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }


   /**
    * Tree config for an intermediate throwing signal.
    */
   private final static class IntermediateThrowingSignalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateThrowingSignal> {

      public IntermediateThrowingSignalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate throwing message.
    */
   private final static class IntermediateThrowingMessageTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateThrowingMessage> {

      public IntermediateThrowingMessageTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for the end event.
    */
   private final static class EndEventTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndEvent> {

      public EndEventTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an exclusive gateway. In the outline gateways are simple named nodes and
    * their connections are not listed here.
    */
   private final static class ExclusiveGatewayTreeNodeConfig extends AbstractBPMTreeNodeConfig<IExclusiveGateway> {

      public ExclusiveGatewayTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an inclusive gateway.
    */
   private final static class InclusiveGatewayTreeNodeConfig extends AbstractBPMTreeNodeConfig<IInclusiveGateway> {

      public InclusiveGatewayTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a parallel gateway.
    */
   private final static class ParallelGatewayTreeNodeConfig extends AbstractBPMTreeNodeConfig<IParallelGateway> {

      public ParallelGatewayTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a complex gateway.
    */
   private final static class ComplexGatewayTreeNodeConfig extends AbstractBPMTreeNodeConfig<IComplexGateway> {

      public ComplexGatewayTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an exclusive event gateway.
    */
   private final static class ExclusiveEventGatewayTreeNodeConfig extends AbstractBPMTreeNodeConfig<IExclusiveEventGateway> {

      public ExclusiveEventGatewayTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for the generic intermediate event key, which is rendered through the shared tree
    * presentation like every other type.
    */
   private final static class IntermediateEventTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateEvent> {

      public IntermediateEventTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for the start event.
    */
   private final static class StartEventTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartEvent> {

      public StartEventTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a start signal.
    */
   private final static class StartSignalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartSignal> {

      public StartSignalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a start message.
    */
   private final static class StartMessageTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartMessage> {

      public StartMessageTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a start timer.
    */
   private final static class StartTimerTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartTimer> {

      public StartTimerTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a trigger, a type that appears only in the outline.
    */
   private final static class TriggerTreeNodeConfig extends AbstractBPMTreeNodeConfig<ITrigger> {

      public TriggerTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a start conditional.
    */
   private final static class StartConditionalTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartConditional> {

      public StartConditionalTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a start multiple event.
    */
   private final static class StartMultipleTreeNodeConfig extends AbstractBPMTreeNodeConfig<IStartMultiple> {

      public StartMultipleTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching cancel event.
    */
   private final static class IntermediateCatchingCancelTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingCancel> {

      public IntermediateCatchingCancelTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching compensation event.
    */
   private final static class IntermediateCatchingCompensationTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingCompensation> {

      public IntermediateCatchingCompensationTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching link.
    */
   private final static class IntermediateCatchingLinkTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingLink> {

      public IntermediateCatchingLinkTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate catching multiple event.
    */
   private final static class IntermediateCatchingMultipleTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateCatchingMultiple> {

      public IntermediateCatchingMultipleTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for an intermediate throwing compensation event.
    */
   private final static class IntermediateThrowingCompensationTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateThrowingCompensation> {

      public IntermediateThrowingCompensationTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate throwing link.
    */
   private final static class IntermediateThrowingLinkTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateThrowingLink> {

      public IntermediateThrowingLinkTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an intermediate throwing multiple event.
    */
   private final static class IntermediateThrowingMultipleTreeNodeConfig extends AbstractBPMTreeNodeConfig<IIntermediateThrowingMultiple> {

      public IntermediateThrowingMultipleTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   
   /**
    * Tree config for an end cancel event.
    */
   private final static class EndCancelTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndCancel> {

      public EndCancelTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an end compensation event.
    */
   private final static class EndCompensationTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndCompensation> {

      public EndCompensationTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an end multiple event.
    */
   private final static class EndMultipleTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndMultiple> {

      public EndMultipleTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for an end terminate event.
    */
   private final static class EndTerminateTreeNodeConfig extends AbstractBPMTreeNodeConfig<IEndTerminate> {

      public EndTerminateTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }

      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a flow connector. In the outline it is a named node with the usual container
    * policy, unlike its connection-only role in the diagram.
    */
   private final static class FlowConnectorTreeNodeConfig extends AbstractBPMTreeNodeConfig<IFlowConnector> {

      public FlowConnectorTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a property, which has no diagram config.
    */
   private final static class PropertyTreeNodeConfig extends AbstractBPMTreeNodeConfig<IProperty> {

      public PropertyTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a measurement, the same elements that lanes and groups list through
    * getAllGraphMeasurementList.
    */
   private final static class MeasurementTreeNodeConfig extends AbstractBPMTreeNodeConfig<IMeasurement> {

      public MeasurementTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }
   
   /**
    * Tree config for a single parameter, the type of the children listed under the parameters
    * node.
    */
   private final static class ParameterTreeNodeConfig extends AbstractBPMTreeNodeConfig<IParameter> {

      public ParameterTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new NameDirectEditHandler();
      }

   }

   /**
    * Tree config for a text annotation.
    */
   private final static class TextAnnotationTreeNodeConfig extends AbstractBPMTreeNodeConfig<ITextAnnotation> {

      public TextAnnotationTreeNodeConfig() {
         super("bpm");
      }

      @Override
      protected IMFTreeNodePresentation computePresentation() {
         return BPMTreePresentation.INSTANCE;
      }
      
      @Override
      public final EditPolicy createTreeContainerEditPolicy() {
         return new DefaultTreeContainerEditPolicy(TREE_NODE_CONFIGS);
      }

      /**
       * The only tree config that edits through TextDirectEditHandler, matching how the diagram
       * edits text annotations.
       */
      @Override
      public final IMFDirectEditHandler getDirectEditHandler() {
         return new TextDirectEditHandler();
      }

   }
}
