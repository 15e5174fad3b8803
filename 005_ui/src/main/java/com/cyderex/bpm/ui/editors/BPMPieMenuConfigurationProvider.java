/*
 * Builds the pie menu shown around a selected diagram element. A static table maps each element's
 * public model type to the constructor of one nested configuration class. getPieMenuConfiguration
 * looks the element's type up in that table and calls the constructor reflectively. Each
 * configuration constructor fills the menu with tool items in a fixed order. Each create tool
 * carries a connector-creating command whose creation helper adds a new element at the connection
 * target, and each tool is hit-tested through a region shaped like the element it creates.
 */
package com.cyderex.bpm.ui.editors;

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
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCreatingTargetElementCommand;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractAddConnectorCreatingTargetElementCommand;
import com.cyderex.commons.mf.ui.commands.IMFCreationCommandHelper;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFPieMenuControl.PieMenuConfiguration;
import com.cyderex.commons.mf.ui.editors.MFPieMenuControl.PieMenuConfigurationProvider;
import com.cyderex.commons.mf.ui.editors.MFPieMenuItem;
import com.cyderex.commons.mf.ui.editors.MFPieMenuItem.OpenPropertyAction;
import com.cyderex.commons.mf.ui.palette.MFConnectionCreationToolEntry;
import com.cyderex.commons.mf.ui.swt.MFRegionProvider;
import com.cyderex.commons.mf.ui.tools.MFConnectionCreationTool;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Tool;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Region;

/**
 * Stateless apart from the static constructor table, so one provider can serve every edit part and
 * editor.
 */
public final class BPMPieMenuConfigurationProvider 
	implements PieMenuConfigurationProvider {

	private static final int[] OPEN_PROPERTY_DIALOG =
		{0,0	// top left
		,20,0	// top right
		,20,18	// bottom right
		,0,18}	// bottom left
		;

	/**
	 * Hit-test shape for the event-creating items, built by MFRegionProvider.circle from values
	 * derived from the pie item control width.
	 */
	private static final int[] EVENT_CIRCLE =
		MFRegionProvider.circle(
				MFPieMenuItem.CONTROL_SIZE.x/2 +1, MFPieMenuItem.CONTROL_SIZE.x/2,	MFPieMenuItem.CONTROL_SIZE.x/2);
		

	/**
	 * Diamond whose four corners are the midpoints of the control's edges, in top, right, bottom,
	 * left order. With a 20x20 control the points are (10,0), (20,10), (10,20), (0,10).
	 */
	private static final int[] GATEWAY_DIAMOND =
		{ MFPieMenuItem.CONTROL_SIZE.x/2, 0					// top 
		, MFPieMenuItem.CONTROL_SIZE.x, MFPieMenuItem.CONTROL_SIZE.y/2	// right
		, MFPieMenuItem.CONTROL_SIZE.x/2, MFPieMenuItem.CONTROL_SIZE.y	// bottom
		, 0, MFPieMenuItem.CONTROL_SIZE.y/2						// left
		}
		;

	/**
	 * Outline of a box inset from the control edges, with short diagonal steps at the right-hand
	 * corners; the coordinate pairs go clockwise from the top left.
	 */
	private static final int[] TASK_POLYLINE =
		{ 2, 3  // top left
		, MFPieMenuItem.CONTROL_SIZE.x - 2, 3
		, MFPieMenuItem.CONTROL_SIZE.x, 4
		, MFPieMenuItem.CONTROL_SIZE.x, MFPieMenuItem.CONTROL_SIZE.y - 3
		, MFPieMenuItem.CONTROL_SIZE.x - 2, MFPieMenuItem.CONTROL_SIZE.y - 2
		, 2, MFPieMenuItem.CONTROL_SIZE.y - 2
		, 1, MFPieMenuItem.CONTROL_SIZE.y - 3
		, 1, 3
		}
		;
	
	/**
	 * Keyed by the exact public type, with no lookup by supertype, so each concrete element type
	 * that should get a menu needs its own entry. Unmodifiable once the static block has run.
	 */
	private static final Map<Class<? extends IMFElement>, Constructor<? extends PieMenuConfiguration>> CONSTRUCTORS;

	/**
	 * Resolves the public constructor with the exact signature (IMFElement, MFRegionProvider,
	 * MFGraphEditor). A configuration class without that constructor makes getConstructor throw,
	 * and the throw reaches the static block's catch.
	 */
	private static final void register(
			Class<? extends IMFElement> publicType, 
			Class<? extends PieMenuConfiguration> configurationType,
			Map<Class<? extends IMFElement>, Constructor<? extends PieMenuConfiguration>> map) 
			throws Throwable {
		// A second registration for the same public type replaces the earlier constructor.
		map.put(publicType, 
				configurationType.getConstructor(
					  IMFElement.class
					, MFRegionProvider.class
					, MFGraphEditor.class));
	}
	
	static {
		// Filled through a local map and only wrapped and published at the end, so CONSTRUCTORS is
		// assigned exactly once even when a registration throws.
		Map<Class<? extends IMFElement>, Constructor<? extends PieMenuConfiguration>>
			map = new HashMap<Class<? extends IMFElement>, Constructor<? extends PieMenuConfiguration>>();
		// One try covers every call, so the first failing registration skips all the calls after
		// it, while entries added before it stay in the map.
		try {
			// Task
			register(IServiceTask.class, TaskPieMenuConfiguration.class, map);
			register(IUserTask.class, TaskPieMenuConfiguration.class, map);
			register(IManualTask.class, TaskPieMenuConfiguration.class, map);
			register(ISubprocess.class, TaskPieMenuConfiguration.class, map);

			// Gateway
			register(IExclusiveGateway.class, GatewayPieMenuConfiguration.class, map);
			register(IInclusiveGateway.class, GatewayPieMenuConfiguration.class, map);
			register(IParallelGateway.class, GatewayPieMenuConfiguration.class, map);
			register(IComplexGateway.class, GatewayPieMenuConfiguration.class, map);
			register(IExclusiveEventGateway.class, GatewayPieMenuConfiguration.class, map);

			// StartEvent
			register(IStartEvent.class, StartEventPieMenuConfiguration.class, map);
			register(IStartSignal.class, StartEventPieMenuConfiguration.class, map);
			register(IStartMessage.class, StartEventPieMenuConfiguration.class, map);
			register(IStartTimer.class, StartEventPieMenuConfiguration.class, map);
			register(IStartConditional.class, StartEventPieMenuConfiguration.class, map);
			register(IStartMultiple.class, StartEventPieMenuConfiguration.class, map);
			
			// IntermediateEvent
			register(IIntermediateEvent.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingCancel.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingCompensation.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingConditional.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingError.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingLink.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingMessage.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingMultiple.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingSignal.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateCatchingTimer.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateThrowingCompensation.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateThrowingLink.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateThrowingMessage.class, IntermediateThrowingMessageEventPieMenuConfiguration.class, map);
			register(IIntermediateThrowingMultiple.class, IntermediateEventPieMenuConfiguration.class, map);
			register(IIntermediateThrowingSignal.class, IntermediateEventPieMenuConfiguration.class, map);

			// End
			register(IEndEvent.class, EndEventPieMenuConfiguration.class, map);
			register(IEndCancel.class, EndEventPieMenuConfiguration.class, map);
			register(IEndCompensation.class, EndEventPieMenuConfiguration.class, map);
			register(IEndError.class, EndEventPieMenuConfiguration.class, map);
			register(IEndMessage.class, EndMessageEventPieMenuConfiguration.class, map);
			register(IEndMultiple.class, EndEventPieMenuConfiguration.class, map);
			register(IEndSignal.class, EndEventPieMenuConfiguration.class, map);
			register(IEndTerminate.class, EndEventPieMenuConfiguration.class, map);

		} catch (final Throwable t) {
			// Logging instead of rethrowing keeps the class initialisation from failing; types
			// that were never registered then just get no pie menu.
			Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
		}
		// Runs after the catch, so the table is published whether registration finished or not.
		CONSTRUCTORS = Collections.unmodifiableMap(map);
	}

	/**
	 * Base for all menus here, holding one add method per tool. Each create method builds its
	 * command, attaches a creation helper that receives this configuration, the model id and the
	 * command, hands the command the editor, wraps it in a tool entry, and adds the item with an
	 * image and a region. Items appear in the order the add methods are called.
	 */
	abstract static class BPMPieMenuConfiguration extends PieMenuConfiguration {
		
		private static final OpenPropertyAction OPEN_PROPERTY_ACTION = new BPMOpenPropertyAction();
		
		public BPMPieMenuConfiguration(Color borderLineColor, Color borderFillColor, IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(borderLineColor, borderFillColor, element, graphEditor);
		}

		/**
		 * Returns 0.51, so a zoom of 0.5 lies below the required minimum.
		 */
		public double getMinimumRequiredZoomForPieMenu() {
			return 0.51;
		}
		

		protected void addCreateExclusiveGatewayTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("Exclusive Gateway", getModelId());
			// The helper is given the command it belongs to as well as this configuration, so
			// helper and command refer to each other. The helper is set before the tool entry is
			// built, because the entry's id is taken from the helper's class name.
			cmd.setCreationCommandHelper(new AddExclusiveGatewayAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			// The region comes from the caller's provider and gets the element-shaped polygon
			// added to it, so the clickable area matches the icon shape and not its full square.
			Region region = regionProvider.getRegion();	
			region.add(GATEWAY_DIAMOND);
	        addItem(toolEntry, BPMImages.TOOL_SMALL_EXCLUSIVE_GATEWAY.get(), region);
		}
		
		/**
		 * Same steps as the gateway tool, but with a circular hit area and the intermediate
		 * throwing event helper.
		 */
		protected void addCreateIntermediateThrowingEventTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("Intermediate Throwing Event", getModelId());
			cmd.setCreationCommandHelper(new AddIntermediateThrowingEventAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			Region region = regionProvider.getRegion();	
			region.add(EVENT_CIRCLE);
	        addItem(toolEntry, BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_EVENT.get(), region);
		}

		/**
		 * Same steps with the end event helper and the circular hit area.
		 */
		protected void addCreateEndEventTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("End Event", getModelId());
			cmd.setCreationCommandHelper(new AddEndEventAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			Region region = regionProvider.getRegion();	
			region.add(EVENT_CIRCLE);
	        addItem(toolEntry, BPMImages.TOOL_SMALL_END_EVENT.get(), region);
		}


		/**
		 * The manual, user and service task tools differ only in label, helper class and image;
		 * all three share the task outline as their hit area.
		 */
		protected void addCreateManualTaskTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("Manual Task", getModelId());
			cmd.setCreationCommandHelper(new AddManualTaskAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			Region region = regionProvider.getRegion();	
			region.add(TASK_POLYLINE);
	        addItem(toolEntry, BPMImages.MANUAL_TASK.get(), region);
		}

		protected void addCreateUserTaskTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("User Task", getModelId());
			cmd.setCreationCommandHelper(new AddUserTaskAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			Region region = regionProvider.getRegion();	
			region.add(TASK_POLYLINE);
	        addItem(toolEntry, BPMImages.USER_TASK.get(), region);
		}

		protected void addCreateServiceTaskTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			AbstractAddConnectorCreatingTargetElementCommand cmd = 
					new AddFlowConnectorCreatingTargetElementCommand("Service Task", getModelId());
			cmd.setCreationCommandHelper(new AddServiceTaskAtConnectionTargetCommand(this, getModelId(), cmd));
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
			Region region = regionProvider.getRegion();	
			region.add(TASK_POLYLINE);
	        addItem(toolEntry, BPMImages.SERVICE_TASK.get(), region);
		}
		
		
		/**
		 * Builds a plain connection tool with no new target element.
		 */
		protected void addCreateFlowConnectorTool(MFRegionProvider regionProvider) {
			MFGraphEditor graphEditor = getGraphEditor();
			// This command class takes the configuration itself and sets no creation helper here,
			// unlike the create tools.
			AbstractAddConnectorCreatingTargetElementCommand cmd = new AddFlowConnectorToValidTargetCommand(this, "Sequence Flow", getModelId());
			cmd.setEditor(graphEditor);
			MFConnectionCreationToolEntry toolEntry = createMFConnectionCreationToolEntry(cmd); 
	        // Passing no region leaves the hit area of this item to the base pie menu code.
	        addItem(toolEntry, BPMImages.TOOL_SMALL_FLOW_CONNECTOR.get(), null);
		}
		

		protected void addOpenPropertyButton(MFRegionProvider regionProvider, IMFElement element) {
		}
	}

	
	/**
	 * Wraps a command in a palette-style entry whose tool creates a connection from the selected
	 * element. The entry id is the helper's class name, or the command's label when there is no
	 * helper, followed by "WithFlowConnector". For example, a command labelled "Sequence Flow"
	 * with no helper gives the id "Sequence FlowWithFlowConnector".
	 */
	private static final MFConnectionCreationToolEntry createMFConnectionCreationToolEntry(final AbstractAddConnectorCreatingTargetElementCommand cmd) {
		String elementLabel = cmd.getElementLabel();
		final IMFCreationCommandHelper creationCommandHelper = cmd.getCreationCommandHelper();
		// Both label and description of the entry are the command's element label.
		final String creationCommandHelperName = creationCommandHelper != null? creationCommandHelper.getClass().getName() : elementLabel;
		MFConnectionCreationToolEntry toolEntry = new MFConnectionCreationToolEntry(
			creationCommandHelperName + "WithFlowConnector", elementLabel, elementLabel, new CreationFactory(){

			// The factory hands out the same command instance on every request, so state set on
			// the command carries over from one use of the tool to the next.
			public Object getNewObject() {
				return cmd;
			}

			public Object getObjectType() {
				return AddFlowConnectorCreatingTargetElementCommand.class;
			}
			
		},
		null, null) {

			// Builds a new tool on each activation, with a blank source status message and a
			// target prompt, since the source is already fixed by the element the menu belongs to.
			public Tool createTool() {
				MFConnectionCreationTool tool = new BPMConnectionCreationTool("", "Click on the target element - Press ESC to cancel");
				tool.setProperties(getToolProperties());
				// The GEF tool unloads itself once a single connection is finished or cancelled,
				// so the editor falls back to its default tool.
				tool.setUnloadWhenFinished(true);
				return tool;
			}
		};
		return toolEntry;
	}
	
	/**
	 * Connection tool whose only change is how the edit part under the pointer is chosen.
	 */
	private static final class BPMConnectionCreationTool extends MFConnectionCreationTool {
		public BPMConnectionCreationTool(String sourceStatusMessage, String targetStatusMessage) {
			super(sourceStatusMessage, targetStatusMessage);
		}
		protected EditPart retrieveEditPart() {
			if ("".equals("2")) {
				return super.retrieveEditPart();
			}
			Collection<?> exclusionSet = getExclusionSet();
			EditPartViewer.Conditional targetingConditional = getTargetingConditional();
			Point location = getLocation();
			// Same lookup the GEF target search uses: exclusion set, targeting condition and
			// current pointer location.
			EditPart editPart = getCurrentViewer().findObjectAtExcluding(location, exclusionSet, targetingConditional);
			if (editPart instanceof GraphicalEditPart) {
				GraphicalEditPart graphicalEditPart = (GraphicalEditPart)editPart;
				Object obj = graphicalEditPart.getModel();
				// When the hit falls through to an edit part whose model is the project, the
				// search is repeated at x = 10 on the same y. For example, a miss at (350, 120) is
				// retried at (10, 120).
				if (obj instanceof IBPMProject) {
					// Copied so that the tool's own location is not changed by the x override.
					location = location.getCopy();
					location.x = 10;
					EditPart newEditPart = getCurrentViewer().findObjectAtExcluding(location, exclusionSet, targetingConditional);
					// Falls back to the project edit part when the retry finds nothing graphical.
					return newEditPart instanceof GraphicalEditPart? newEditPart : editPart;
				}
			}
			return editPart;
		}
	}
	
	/**
	 * Menu for all four task types registered above. The numbers after the calls record the item
	 * index each call produces.
	 */
	private static final class TaskPieMenuConfiguration extends BPMPieMenuConfiguration {
		private static final Color LINE_COLOR = new Color(null, 128, 155, 224);
		private static final Color FILL_COLOR = new Color(null, 211, 221, 246);
		public TaskPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(LINE_COLOR, FILL_COLOR, element, regionProvider, graphEditor);
			
			addCreateManualTaskTool(regionProvider);		// 0
			addCreateUserTaskTool(regionProvider);			// 1
			addCreateServiceTaskTool(regionProvider);		// 2
			addCreateExclusiveGatewayTool(regionProvider);	// 3
			addCreateIntermediateThrowingEventTool(regionProvider);// 4
			addCreateEndEventTool(regionProvider);			// 5
			addCreateFlowConnectorTool(regionProvider);		// 6
	        
			addOpenPropertyButton(regionProvider, element);
		}
	}
	
	/**
	 * Same items as the task menu, but without the end event tool, so the flow connector moves to
	 * index 5.
	 */
	private static final class StartEventPieMenuConfiguration extends BPMPieMenuConfiguration {
		private static final Color LINE_COLOR = new Color(null, 124, 206, 124);
		private static final Color FILL_COLOR = new Color(null, 214, 238, 222);
		
		public StartEventPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider,
				MFGraphEditor graphEditor) {
			super(LINE_COLOR, FILL_COLOR, element, regionProvider, graphEditor);
			
			addCreateManualTaskTool(regionProvider);		// 0
			addCreateUserTaskTool(regionProvider);			// 1
			addCreateServiceTaskTool(regionProvider);		// 2
			addCreateExclusiveGatewayTool(regionProvider);	// 3
			addCreateIntermediateThrowingEventTool(regionProvider);// 4
			addCreateFlowConnectorTool(regionProvider);		// 5
	        
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Menu for all intermediate catching and throwing types except the throwing message type,
	 * which is registered to its own class.
	 */
	private static final class IntermediateEventPieMenuConfiguration extends BPMPieMenuConfiguration {
		private static final Color LINE_COLOR = new Color(null, 236, 183,   0);
		private static final Color FILL_COLOR = new Color(null, 255, 217,  85);
		
		public IntermediateEventPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(LINE_COLOR, FILL_COLOR, element, regionProvider, graphEditor);
			
			addCreateManualTaskTool(regionProvider);		// 0
			addCreateUserTaskTool(regionProvider);			// 1
			addCreateServiceTaskTool(regionProvider);		// 2
			addCreateExclusiveGatewayTool(regionProvider);	// 3
			addCreateIntermediateThrowingEventTool(regionProvider);// 4
			addCreateEndEventTool(regionProvider);			// 5
			addCreateFlowConnectorTool(regionProvider);		// 6
	        
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Reuses the intermediate event colours and builds the same seven items in the same order as
	 * the intermediate menu.
	 */
	private static final class IntermediateThrowingMessageEventPieMenuConfiguration extends BPMPieMenuConfiguration {
		public IntermediateThrowingMessageEventPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider,
				MFGraphEditor graphEditor) {
			super(IntermediateEventPieMenuConfiguration.LINE_COLOR, IntermediateEventPieMenuConfiguration.FILL_COLOR, element, regionProvider, graphEditor);
			
			addCreateManualTaskTool(regionProvider);			// 0
			addCreateUserTaskTool(regionProvider);				// 1
			addCreateServiceTaskTool(regionProvider);			// 2
			addCreateExclusiveGatewayTool(regionProvider);		// 3
			addCreateIntermediateThrowingEventTool(regionProvider);	// 4
			addCreateEndEventTool(regionProvider);				// 5
			addCreateFlowConnectorTool(regionProvider);			// 6
	        
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Gets the border colours and the property button call but no create or connector tools.
	 */
	private static final class EndEventPieMenuConfiguration extends BPMPieMenuConfiguration {
		private static final Color LINE_COLOR = new Color(null, 255,   0,   0);
		private static final Color FILL_COLOR = new Color(null, 255, 128, 128);
		
		public EndEventPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(LINE_COLOR, FILL_COLOR, element, regionProvider, graphEditor);
			
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Borrows the end event colours and, like it, adds no tools.
	 */
	private static final class EndMessageEventPieMenuConfiguration extends BPMPieMenuConfiguration {
		public EndMessageEventPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(EndEventPieMenuConfiguration.LINE_COLOR, EndEventPieMenuConfiguration.FILL_COLOR
					, element, regionProvider, graphEditor);
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Uses the same RGB values as the intermediate event menu, and adds the seven task-menu items
	 * in the same order.
	 */
	private static final class GatewayPieMenuConfiguration extends BPMPieMenuConfiguration {
		
		private static final Color LINE_COLOR = new Color(null, 236, 183,   0);
		private static final Color FILL_COLOR = new Color(null, 255, 217,  85);
		
		public GatewayPieMenuConfiguration(IMFElement element, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
			super(LINE_COLOR, FILL_COLOR
					, element, regionProvider, graphEditor);
			
			addCreateManualTaskTool(regionProvider);		
			addCreateUserTaskTool(regionProvider);			
			addCreateServiceTaskTool(regionProvider);		
			addCreateExclusiveGatewayTool(regionProvider);	
			addCreateIntermediateThrowingEventTool(regionProvider);
			addCreateEndEventTool(regionProvider);			
			addCreateFlowConnectorTool(regionProvider);		
	        
			addOpenPropertyButton(regionProvider, element);
		}
	}

	/**
	 * Returns null when there is no edit part, when its model is not an IMFElement, when the
	 * element has no public type, when that type is not in the table, or when the constructor
	 * throws. Otherwise it returns a new configuration for each call.
	 */
	@SuppressWarnings("unchecked")
	public PieMenuConfiguration getPieMenuConfiguration(GraphicalEditPart editPart, MFRegionProvider regionProvider, MFGraphEditor graphEditor) {
		
		Object model = editPart != null ? editPart.getModel() : null;

        if (!(model instanceof IMFElement)) {
            return null;
        }
        
        IMFElement element = (IMFElement)model;
        // The table is keyed by this public type and not by getClass(), so implementation classes
        // of an element resolve to its registered interface.
        Class<? extends IMFElement> publicType = element.getPublicType();
		if (publicType == null) {
			return null;
		}
        Constructor<? extends PieMenuConfiguration> constructor = CONSTRUCTORS.get(publicType);
        if (constructor == null) {
            return null;
        }
        try {
        	// Arguments are passed in the order register resolved the constructor with: element,
        	// region provider, editor.
        	PieMenuConfiguration pieMenuConfiguration = 
        		constructor.newInstance(element, regionProvider, graphEditor);
			return pieMenuConfiguration;
		} catch (final Throwable t) {
			// Exceptions from the configuration constructor, including those wrapped by
			// reflection, are logged here and the caller gets null.
			Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
		}
        return null;
	}
	
	private static final class BPMOpenPropertyAction extends OpenPropertyAction {
		private static final Image IMAGE = BPMImages.OPEN_PROPERTY_DIALOG.get();
		protected void execute(IMFElement element) {
			MFDebugHelper.printOutTraceLine("Show property dialog on\n" + BPMElementLabelProvider.INSTANCE.getText(element));
			MessageDialog.openInformation(Workbenches.getActiveShell(), "Property Dialog", "Work In Progress ... ");
		}
	}
	
}
