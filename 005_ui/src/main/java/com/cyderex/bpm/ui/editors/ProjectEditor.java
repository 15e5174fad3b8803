/*
 * Configures the graph editor for BPM project models on top of MFGraphEditor. It supplies the
 * model id "bpm", shared title and selection handlers, node, connection and tree configs, and the
 * palette, toolbars and context menu. Palette groups hold creation tool entries. For each
 * placement, an entry's factory makes a new add command bound to the model id and to this editor,
 * and the entry's tool takes the entry's properties and unloads when done. The context menu list
 * is filled in a fixed order and then extended with plugin actions. The refresh strategy is the
 * only instance state, created on first request and kept.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.AddFlowConnectorAction;
import com.cyderex.bpm.ui.actions.AddGroupAction;
import com.cyderex.bpm.ui.actions.AddLaneAction;
import com.cyderex.bpm.ui.actions.AddManualTaskAction;
import com.cyderex.bpm.ui.actions.AddParameterAction;
import com.cyderex.bpm.ui.actions.AddPoolAction;
import com.cyderex.bpm.ui.actions.AddServiceTaskAction;
import com.cyderex.bpm.ui.actions.AddStartMeasurementAction;
import com.cyderex.bpm.ui.actions.AddStopMeasurementAction;
import com.cyderex.bpm.ui.actions.AddSubprocessAction;
import com.cyderex.bpm.ui.actions.AddTextAnnotationAction;
import com.cyderex.bpm.ui.actions.AddToScenarioAction;
import com.cyderex.bpm.ui.actions.AddUserTaskAction;
import com.cyderex.bpm.ui.actions.ContextualHelpAction;
import com.cyderex.bpm.ui.actions.GoToComplexGatewayActionDefinitionAction;
import com.cyderex.bpm.ui.actions.GoToConditionalEventActionDefinitionAction;
import com.cyderex.bpm.ui.actions.GoToDistributionPolicyActionDefinitionAction;
import com.cyderex.bpm.ui.actions.GoToGenericActionDefinitionAction;
import com.cyderex.bpm.ui.actions.GoToServiceTaskActionDefinitionAction;
import com.cyderex.bpm.ui.actions.RemoveFromScenarioAction;
import com.cyderex.bpm.ui.actions.SearchReferencesAction;
import com.cyderex.bpm.ui.actions.SurroundWithGroupAction;
import com.cyderex.bpm.ui.commands.AddComplexGatewayCommand;
import com.cyderex.bpm.ui.commands.AddEndCancelCommand;
import com.cyderex.bpm.ui.commands.AddEndCompensationCommand;
import com.cyderex.bpm.ui.commands.AddEndErrorCommand;
import com.cyderex.bpm.ui.commands.AddEndEventCommand;
import com.cyderex.bpm.ui.commands.AddEndMessageCommand;
import com.cyderex.bpm.ui.commands.AddEndMultipleCommand;
import com.cyderex.bpm.ui.commands.AddEndSignalCommand;
import com.cyderex.bpm.ui.commands.AddEndTerminateCommand;
import com.cyderex.bpm.ui.commands.AddExclusiveEventGatewayCommand;
import com.cyderex.bpm.ui.commands.AddExclusiveGatewayCommand;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.bpm.ui.commands.AddGroupCommand;
import com.cyderex.bpm.ui.commands.AddInclusiveGatewayCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCancelCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingCompensationCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingConditionalCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingErrorCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingLinkCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMessageCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingMultipleCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingSignalCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateCatchingTimerCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingCompensationCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingEventCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingLinkCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMessageCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingMultipleCommand;
import com.cyderex.bpm.ui.commands.AddIntermediateThrowingSignalCommand;
import com.cyderex.bpm.ui.commands.AddLaneCommand;
import com.cyderex.bpm.ui.commands.AddManualTaskCommand;
import com.cyderex.bpm.ui.commands.AddParallelGatewayCommand;
import com.cyderex.bpm.ui.commands.AddServiceTaskCommand;
import com.cyderex.bpm.ui.commands.AddStartConditionalCommand;
import com.cyderex.bpm.ui.commands.AddStartEventCommand;
import com.cyderex.bpm.ui.commands.AddStartMessageCommand;
import com.cyderex.bpm.ui.commands.AddStartMultipleCommand;
import com.cyderex.bpm.ui.commands.AddStartSignalCommand;
import com.cyderex.bpm.ui.commands.AddStartTimerCommand;
import com.cyderex.bpm.ui.commands.AddSubprocessCommand;
import com.cyderex.bpm.ui.commands.AddTextAnnotationCommand;
import com.cyderex.bpm.ui.commands.AddUserTaskCommand;
import com.cyderex.bpm.ui.viewers.BPMProjectOutlineRefreshStrategy;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.MFUIRegistry;
import com.cyderex.commons.mf.ui.actions.CollapseAllAction;
import com.cyderex.commons.mf.ui.actions.ExpandAllAction;
import com.cyderex.commons.mf.ui.actions.PluginSelectionAction;
import com.cyderex.commons.mf.ui.commands.ConnectionCommand;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editors.IMFEditorRefreshStrategy;
import com.cyderex.commons.mf.ui.editors.IMFGotoMarkerHandler;
import com.cyderex.commons.mf.ui.editors.IMFGraphConnectionConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFOutlineRefreshStrategy;
import com.cyderex.commons.mf.ui.editors.IMFSelectionHandler;
import com.cyderex.commons.mf.ui.editors.IMFTitlePresentation;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.editors.ITopToolBarContributor;
import com.cyderex.commons.mf.ui.editors.MFCustomBookmarkLayersProvider;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory;
import com.cyderex.commons.mf.ui.editors.MFWarningLayerHelper;
import com.cyderex.commons.mf.ui.palette.FloatingPaletteToolbar;
import com.cyderex.commons.mf.ui.palette.IMFPaletteEditPartFactory;
import com.cyderex.commons.mf.ui.palette.MFConnectionCreationToolEntry;
import com.cyderex.commons.mf.ui.palette.MFCreationToolEntry;
import com.cyderex.commons.mf.ui.palette.MFPaletteToolbar;
import com.cyderex.commons.mf.ui.palette.VerticalPaletteEditPartFactory;
import com.cyderex.commons.mf.ui.tools.MFConnectionCreationTool;
import com.cyderex.commons.mf.ui.tools.MFCreationTool;
import com.cyderex.commons.mf.ui.viewers.IMFContextMenuContributor;
import com.cyderex.commons.mf.ui.viewers.MFContextMenuActionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

/**
 * Final, so the overrides here are the whole customisation of MFGraphEditor for this editor type.
 * The base class calls these hooks. Most of them return static data from ProjectEditorConfigs,
 * static handlers, or BPM helper objects built per call.
 */
public final class ProjectEditor extends MFGraphEditor {

	/**
	 * Static, so every ProjectEditor returns this one presentation object from
	 * getTitlePresentation, and any state it holds is shared between all open editors of this
	 * type.
	 */
	private static final IMFTitlePresentation TITLE_PRES = new BPMTitlePresentation();

	/**
	 * Holds null and is never assigned elsewhere, so getGotoMarkerHandler hands the base editor no
	 * marker handler for any ProjectEditor instance.
	 */
	private static final IMFGotoMarkerHandler GOTO_MARKER_HANDLER = null;

	/**
	 * Static like the title presentation: every ProjectEditor returns this same selection handler
	 * instance from getSelectionHandler, so it is shared across open editors rather than owned by
	 * one.
	 */
	private static final IMFSelectionHandler SELECTION_HANDLER = new BPMProjectSelectionHandler();

	/**
	 * Null until getRefreshStrategy is first called. From then on it holds the one strategy object
	 * this editor instance uses for the rest of its life.
	 */
	private IMFEditorRefreshStrategy refreshStrategy;

	/**
	 * The returned "bpm" key is used twice in this class. Every add command built by the palette
	 * factories receives it in its constructor, and setPaletteViewer uses it to look up palette
	 * viewer preferences in the MF UI registry.
	 */
	@Override
	protected final String getModelId() {
		return "bpm";
	}

	/**
	 * Lazily creates the BPM refresh strategy on the first call and returns that same object on
	 * every later call, so whatever the strategy keeps between refreshes survives. This differs
	 * from getOutlineRefreshStrategy, which builds a new object on each call.
	 */
	@Override
	public final IMFEditorRefreshStrategy getRefreshStrategy() {
		if (this.refreshStrategy == null) {
			this.refreshStrategy = new BPMProjectEditorRefreshStrategy();
			Preconditions.checkNotNull(this.refreshStrategy);
		}
		return this.refreshStrategy;
	}

	/**
	 * Returns the static field, which is null, so the base editor receives no marker handler from
	 * this editor.
	 */
	@Override
	protected final IMFGotoMarkerHandler getGotoMarkerHandler() {
		return GOTO_MARKER_HANDLER;
	}

	/**
	 * Returns the shared static handler, so each call and each ProjectEditor instance yields the
	 * identical object.
	 */
	@Override
	public final IMFSelectionHandler getSelectionHandler() {
		return SELECTION_HANDLER;
	}

	/**
	 * Returns the shared static presentation; no per-editor title object is created.
	 */
	@Override
	public final IMFTitlePresentation getTitlePresentation() {
		return TITLE_PRES;
	}

	/**
	 * The node, connection and tree config lookups return maps held by ProjectEditorConfigs. Each
	 * call, and each editor instance, gets the same map objects rather than copies built here.
	 */
	@Override
	protected final Map<Class<? extends IMFElement>, IMFGraphNodeConfig> getGraphNodeConfigs() {
		return ProjectEditorConfigs.GRAPH_NODE_CONFIGS;
	}

	/**
	 * Same source as the node configs. The base class receives the connection map object held by
	 * ProjectEditorConfigs, unchanged.
	 */
	@Override
	protected final Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> getConnectionConfigs() {
		return ProjectEditorConfigs.CONNECTION_CONFIGS;
	}

	/**
	 * Public, unlike the node and connection lookups, so code outside the subclass chain can read
	 * the tree node configs. It returns the map held by ProjectEditorConfigs.
	 */
	@Override
	public final Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> getTreeNodeConfigs() {
		return ProjectEditorConfigs.TREE_NODE_CONFIGS;
	}

	/**
	 * Runs the base setup first and only then installs preferences taken from the MF UI registry
	 * under this editor's model id. The preferences set here are therefore the last ones this
	 * method applies to the viewer.
	 */
	@Override
	protected void setPaletteViewer(PaletteViewer paletteViewer) {
		super.setPaletteViewer(paletteViewer);
		paletteViewer.setPaletteViewerPreferences(MFUIRegistry.getPaletteViewerPreferences(getModelId()));
	}

	/**
	 * Each call builds a new VerticalPaletteEditPartFactory, so palette edit parts for this editor
	 * come from a vertical-layout factory.
	 */
	@Override
	protected IMFPaletteEditPartFactory createPaletteEditPartFactory() {
		return new VerticalPaletteEditPartFactory();
	}

	/**
	 * Read-only top toolbar: the control entries built for the inherited paletteRoot, then the
	 * zoom entries, and no insert-space entries. If either builder throws anything, including an
	 * Error, the Throwable is logged against the MF UI plugin bundle. The method then returns null
	 * rather than a partial list.
	 */
	@Override
	protected final List<ToolEntry> getReadOnlyTopToolBarEntries() {
		try {
			List<ToolEntry> entries = new ArrayList<>();
			// List order is control entries first, then zoom entries. paletteRoot is the field
			// inherited from the base editor, so its current value at call time is what the
			// control entries are built for.
			entries.addAll(createControlToolEntries(paletteRoot));
			entries.addAll(createZoomToolEntries());
			return entries;
		} catch (Throwable e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
		return null;
	}

	/**
	 * Editable top toolbar: the same control and zoom entries as the read-only variant, followed
	 * by the insert-space entries. A failure in any of the three builders discards everything
	 * gathered so far; the Throwable is logged and null is returned.
	 */
	@Override
	protected final List<ToolEntry> getTopToolBarEntries() {
		try {
			List<ToolEntry> entries = new ArrayList<>();
			entries.addAll(createControlToolEntries(paletteRoot));
			entries.addAll(createZoomToolEntries());
			// Insert-space entries come last, and only in this editable variant; the read-only
			// list stops after the zoom entries.
			entries.addAll(createInsertSpaceToolEntries());
			return entries;
		} catch (Throwable e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
		return null;
	}

	/**
	 * Builds the left toolbar as eight palette groups in fixed list order: Swimlanes, Activities,
	 * Gateways, Start Events, Intermediate Events, End Events, Connectors and Text. Each node
	 * entry follows one pattern. Its id is the fully qualified name of its add command class, its
	 * factory makes a new command for this editor on each use, and its createTool override builds
	 * a single-use tool carrying the entry's properties. Any Throwable is logged and null is
	 * returned in place of a partial list.
	 */
	@Override
	protected final List<PaletteContainer> getLeftToolBarPaletteContainers() {
		try {
			List<PaletteContainer> paletteContainers = new ArrayList<>();
			// Both variables are reused for every group and every tool. Each entry has to be added
			// to the current drawer before entry is reassigned to the next tool, and each drawer
			// added to paletteContainers before drawer is replaced, or that item is dropped.
			PaletteContainer drawer = null;
			ToolEntry entry = null;
			// First group, with two node tools: Lane and Group. No pool tool appears in any
			// palette group; pools are added through the context menu action instead.
			drawer = new FloatingPaletteToolbar("Swimlanes");
			// Lane tool. The id string is the fully qualified name of AddLaneCommand, the class
			// the factory creates, and both display texts are the plain name "Lane".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddLaneCommand",
							"Lane",
							"Lane",
							new CreationFactory() {
								// Called each time the tool needs a creation object, so every
								// placement gets its own AddLaneCommand. The command is built with
								// the model id and bound to ProjectEditor.this before return,
								// tying it to this editor instance rather than to another open
								// ProjectEditor.
								public Object getNewObject() {
									SelectionCommand cmd = new AddLaneCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								// Reports the command class as the object type. It is the same
								// class the id string names and the same class getNewObject
								// instantiates.
								public Object getObjectType() {
									return AddLaneCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_LANE.getDescriptor(),
							BPMImages.TOOL_LARGE_LANE.getDescriptor()) {
								// Replaces the tool the entry would otherwise create. The tool
								// gets the ESC status text and the entry's tool properties.
								// Because getToolProperties is read when the tool is created,
								// properties set on the entry after its construction still reach
								// the tool.
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									// Unload-when-finished makes the tool unload once its creation
									// is complete, so a second Lane needs a new pick from the
									// palette.
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			// Lane is now in the Swimlanes drawer, so entry can be reassigned to the Group tool.
			drawer.add(entry);
			// Group tool, same pattern as Lane. The factory builds an AddGroupCommand for this
			// editor, and the entry uses the small and large group images.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddGroupCommand",
							"Group",
							"Group",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddGroupCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddGroupCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_GROUP.getDescriptor(),
							BPMImages.TOOL_LARGE_GROUP.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// The Swimlanes group is finished. Its position in paletteContainers is first because
			// it is the first group added.
			paletteContainers.add(drawer);
			// Second group, with four node tools in order: Manual Task, User Task, Service Task
			// and Subprocess.
			drawer = new FloatingPaletteToolbar("Activities");
			// Manual Task tool. Both display texts are "Manual Task", and the factory's command
			// class matches the id string.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddManualTaskCommand",
							"Manual Task",
							"Manual Task",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddManualTaskCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddManualTaskCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_MANUAL_TASK.getDescriptor(),
							BPMImages.TOOL_LARGE_MANUAL_TASK.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// User Task tool. Each placement creates a new AddUserTaskCommand carrying the "bpm"
			// model id and this editor.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddUserTaskCommand",
							"User Task",
							"User Task",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddUserTaskCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddUserTaskCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_USER_TASK.getDescriptor(),
							BPMImages.TOOL_LARGE_USER_TASK.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Service Task tool. Same single-use creation tool; the factory yields
			// AddServiceTaskCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddServiceTaskCommand",
							"Service Task",
							"Service Task",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddServiceTaskCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddServiceTaskCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_SERVICE_TASK.getDescriptor(),
							BPMImages.TOOL_LARGE_SERVICE_TASK.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Subprocess tool, the last entry of the Activities group. Its factory yields
			// AddSubprocessCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddSubprocessCommand",
							"Subprocess",
							"Subprocess",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddSubprocessCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddSubprocessCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_SUBPROCESS.getDescriptor(),
							BPMImages.TOOL_LARGE_SUBPROCESS.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Activities is added second, after Swimlanes, before the drawer variable is reused
			// for Gateways.
			paletteContainers.add(drawer);
			// Third group, with five gateway tools. Unlike the activity tools, each gateway entry
			// uses a short first text such as "Exclusive" and a full second text such as
			// "Exclusive Gateway".
			drawer = new FloatingPaletteToolbar("Gateways");
			// Exclusive gateway tool. The short text "Exclusive" pairs with the full "Exclusive
			// Gateway"; the factory builds AddExclusiveGatewayCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddExclusiveGatewayCommand",
							"Exclusive",
							"Exclusive Gateway",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddExclusiveGatewayCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddExclusiveGatewayCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_EXCLUSIVE_GATEWAY.getDescriptor(),
							BPMImages.TOOL_LARGE_EXCLUSIVE_GATEWAY.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Inclusive gateway tool. It has the same structure; only the command class, texts and
			// images differ from the exclusive entry.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddInclusiveGatewayCommand",
							"Inclusive",
							"Inclusive Gateway",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddInclusiveGatewayCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddInclusiveGatewayCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INCLUSIVE_GATEWAY.getDescriptor(),
							BPMImages.TOOL_LARGE_INCLUSIVE_GATEWAY.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Parallel gateway tool. Each use yields a new AddParallelGatewayCommand bound to this
			// editor.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddParallelGatewayCommand",
							"Parallel",
							"Parallel Gateway",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddParallelGatewayCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddParallelGatewayCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_PARALLEL_GATEWAY.getDescriptor(),
							BPMImages.TOOL_LARGE_PARALLEL_GATEWAY.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Complex gateway tool. Its factory yields AddComplexGatewayCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddComplexGatewayCommand",
							"Complex",
							"Complex Gateway",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddComplexGatewayCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddComplexGatewayCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_COMPLEX_GATEWAY.getDescriptor(),
							BPMImages.TOOL_LARGE_COMPLEX_GATEWAY.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Exclusive event gateway tool, the last gateway entry. Its short text is "Exclusive
			// Event" and its full text "Exclusive Event Gateway".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddExclusiveEventGatewayCommand",
							"Exclusive Event",
							"Exclusive Event Gateway",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddExclusiveEventGatewayCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddExclusiveEventGatewayCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY.getDescriptor(),
							BPMImages.TOOL_LARGE_EXCLUSIVE_EVENT_GATEWAY.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Gateways becomes the third container in the returned list.
			paletteContainers.add(drawer);
			// Fourth group, with six start event tools: Event, Message, Timer, Conditional, Signal
			// and Multiple. Each has a short first text and a "Start ..." second text.
			drawer = new FloatingPaletteToolbar("Start Events");
			// Plain start event tool. "Event" is the short text and "Start Event" the full one;
			// the factory yields AddStartEventCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartEventCommand",
							"Event",
							"Start Event",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartEventCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartEventCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_EVENT.getDescriptor(),
							BPMImages.TOOL_LARGE_START_EVENT.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start message tool. The factory yields AddStartMessageCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartMessageCommand",
							"Message",
							"Start Message",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartMessageCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartMessageCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_MESSAGE.getDescriptor(),
							BPMImages.TOOL_LARGE_START_MESSAGE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start timer tool. Each placement gets a new AddStartTimerCommand bound to this
			// editor.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartTimerCommand",
							"Timer",
							"Start Timer",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartTimerCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartTimerCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_TIMER.getDescriptor(),
							BPMImages.TOOL_LARGE_START_TIMER.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start conditional tool. The factory yields AddStartConditionalCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartConditionalCommand",
							"Conditional",
							"Start Conditional",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartConditionalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartConditionalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_CONDITIONAL.getDescriptor(),
							BPMImages.TOOL_LARGE_START_CONDITIONAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start signal tool. The factory yields AddStartSignalCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartSignalCommand",
							"Signal",
							"Start Signal",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartSignalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartSignalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_SIGNAL.getDescriptor(),
							BPMImages.TOOL_LARGE_START_SIGNAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start multiple tool, the last start event entry. The factory yields
			// AddStartMultipleCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddStartMultipleCommand",
							"Multiple",
							"Start Multiple",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddStartMultipleCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddStartMultipleCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_START_MULTIPLE.getDescriptor(),
							BPMImages.TOOL_LARGE_START_MULTIPLE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// Start Events becomes the fourth container.
			paletteContainers.add(drawer);
			// Fifth group, with fifteen tools, and the only group whose entries get extra tool
			// properties. The nine catching entries come first, then six throwing entries.
			drawer = new FloatingPaletteToolbar("Intermediate Events");
			// Intermediate catching message tool, the first of six entries that share the group
			// value "IntermediateEvents1".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingMessageCommand",
							"Message",
							"Intermediate Catching Message",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingMessageCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingMessageCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_MESSAGE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			// The two properties are set after the entry is built but before it is added. Since
			// createTool copies getToolProperties when a tool is created, every tool made from
			// this entry carries both values. Entries 1 to 6 of this group use
			// "IntermediateEvents1", entries 7 to 9 use "IntermediateEvents2", and the throwing
			// entries use "IntermediateEvents3". The family is "Catching" or "Throwing" to match.
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching timer tool. It is the second entry with group
			// "IntermediateEvents1" and family "Catching".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingTimerCommand",
							"Timer",
							"Intermediate Catching Timer",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingTimerCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingTimerCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_TIMER.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching conditional tool, the third entry in "IntermediateEvents1".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingConditionalCommand",
							"Conditional",
							"Intermediate Catching Conditional",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingConditionalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingConditionalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_CONDITIONAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching link tool, the fourth entry in "IntermediateEvents1".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingLinkCommand",
							"Link",
							"Intermediate Catching Link",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingLinkCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingLinkCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_LINK.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_LINK.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching error tool, the fifth entry in "IntermediateEvents1".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingErrorCommand",
							"Error",
							"Intermediate Catching Error",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingErrorCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingErrorCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_ERROR.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching cancel tool, the sixth and last entry with group
			// "IntermediateEvents1".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingCancelCommand",
							"Cancel",
							"Intermediate Catching Cancel",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingCancelCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingCancelCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_CANCEL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents1");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching compensation tool. Its group value switches to
			// "IntermediateEvents2" while the family stays "Catching".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingCompensationCommand",
							"Compensation",
							"Intermediate Catching Compensation",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingCompensationCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingCompensationCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_COMPENSATION.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			// Here the group property changes: this entry and the next two (signal and multiple)
			// share "IntermediateEvents2".
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents2");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching signal tool, the second entry in "IntermediateEvents2".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingSignalCommand",
							"Signal",
							"Intermediate Catching Signal",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingSignalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingSignalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_SIGNAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents2");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate catching multiple tool, the last catching entry and the third in
			// "IntermediateEvents2".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateCatchingMultipleCommand",
							"Multiple",
							"Intermediate Catching Multiple",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateCatchingMultipleCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateCatchingMultipleCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_MULTIPLE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents2");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Catching");
			drawer.add(entry);
			// Intermediate throwing event tool, the first of six throwing entries. All six use
			// group "IntermediateEvents3" and family "Throwing".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingEventCommand",
							"Event",
							"Intermediate Throwing Event",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingEventCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingEventCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_EVENT.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_EVENT.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			// Both properties change here. Group becomes "IntermediateEvents3" and family becomes
			// "Throwing" for this entry and the five after it.
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate throwing message tool, the second entry in "IntermediateEvents3".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingMessageCommand",
							"Message",
							"Intermediate Throwing Message",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingMessageCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingMessageCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_MESSAGE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate throwing link tool, the third entry in "IntermediateEvents3".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingLinkCommand",
							"Link",
							"Intermediate Throwing Link",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingLinkCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingLinkCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_LINK.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_LINK.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate throwing compensation tool, the fourth entry in "IntermediateEvents3".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingCompensationCommand",
							"Compensation",
							"Intermediate Throwing Compensation",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingCompensationCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingCompensationCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_COMPENSATION.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate throwing signal tool, the fifth entry in "IntermediateEvents3".
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingSignalCommand",
							"Signal",
							"Intermediate Throwing Signal",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingSignalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingSignalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_SIGNAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate throwing multiple tool, the sixth and last entry of this group.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddIntermediateThrowingMultipleCommand",
							"Multiple",
							"Intermediate Throwing Multiple",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddIntermediateThrowingMultipleCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddIntermediateThrowingMultipleCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE.getDescriptor(),
							BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_MULTIPLE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_PROPERTY_$", "IntermediateEvents3");
			entry.setToolProperty("$_TOOL_ENTRIES_GROUP_FAMILY_$", "Throwing");
			drawer.add(entry);
			// Intermediate Events becomes the fifth container, holding all fifteen entries.
			paletteContainers.add(drawer);
			// Sixth group, with seven end event tools: Event, Message, Error, Cancel,
			// Compensation, Signal and Terminate. None of them set tool properties.
			drawer = new FloatingPaletteToolbar("End Events");
			// Plain end event tool. Its texts are "Event" and "End Event"; the factory yields
			// AddEndEventCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndEventCommand",
							"Event",
							"End Event",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndEventCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndEventCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_EVENT.getDescriptor(),
							BPMImages.TOOL_LARGE_END_EVENT.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End message tool. The factory yields AddEndMessageCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndMessageCommand",
							"Message",
							"End Message",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndMessageCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndMessageCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_MESSAGE.getDescriptor(),
							BPMImages.TOOL_LARGE_END_MESSAGE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End error tool. Each placement gets a new AddEndErrorCommand for this editor.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndErrorCommand",
							"Error",
							"End Error",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndErrorCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndErrorCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_ERROR.getDescriptor(),
							BPMImages.TOOL_LARGE_END_ERROR.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End cancel tool. The factory yields AddEndCancelCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndCancelCommand",
							"Cancel",
							"End Cancel",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndCancelCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndCancelCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_CANCEL.getDescriptor(),
							BPMImages.TOOL_LARGE_END_CANCEL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End compensation tool. The factory yields AddEndCompensationCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndCompensationCommand",
							"Compensation",
							"End Compensation",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndCompensationCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndCompensationCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_COMPENSATION.getDescriptor(),
							BPMImages.TOOL_LARGE_END_COMPENSATION.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End signal tool. The factory yields AddEndSignalCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndSignalCommand",
							"Signal",
							"End Signal",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndSignalCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndSignalCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_SIGNAL.getDescriptor(),
							BPMImages.TOOL_LARGE_END_SIGNAL.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End multiple tool. The factory yields AddEndMultipleCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndMultipleCommand",
							"Multiple",
							"End Multiple",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndMultipleCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndMultipleCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_MULTIPLE.getDescriptor(),
							BPMImages.TOOL_LARGE_END_MULTIPLE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End terminate tool, the last end event entry. The factory yields
			// AddEndTerminateCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddEndTerminateCommand",
							"Terminate",
							"End Terminate",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddEndTerminateCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddEndTerminateCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_END_TERMINATE.getDescriptor(),
							BPMImages.TOOL_LARGE_END_TERMINATE.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			// End Events becomes the sixth container.
			paletteContainers.add(drawer);
			// Seventh group, with a single connection tool. It is built inline and added directly,
			// so the entry variable keeps the previous tool and is not used here.
			drawer = new FloatingPaletteToolbar("Connectors");
			// A connection entry, not a node creation entry. The tool it makes takes a source and
			// a target instead of a single placement.
			drawer.add(new MFConnectionCreationToolEntry("com.cyderex.bpm.ui.commands.AddFlowConnectorCommand",
							"Sequence Flow",
							"Sequence Flow",
							new CreationFactory() {
								public Object getNewObject() {
									// The factory builds a ConnectionCommand rather than a
									// SelectionCommand, but it is bound to the model id and this
									// editor in the same way on each use.
									ConnectionCommand cmd = new AddFlowConnectorCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddFlowConnectorCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_FLOW_CONNECTOR.getDescriptor(),
							BPMImages.TOOL_LARGE_FLOW_CONNECTOR.getDescriptor()) {
								@Override
								public Tool createTool() {
									// Two status texts for the two steps, picking the source
									// element and then the target element. ESC cancels either
									// step. The tool still takes the entry's properties and
									// unloads when finished.
									MFConnectionCreationTool tool = new MFConnectionCreationTool("Click on the source element - Press ESC to cancel",
													"Click on the target element - Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							});
			paletteContainers.add(drawer);
			// Eighth and last group. Of the eight groups, only this one is an MFPaletteToolbar;
			// the other seven are FloatingPaletteToolbar instances.
			drawer = new MFPaletteToolbar("Text");
			// Text annotation tool, the only entry in the Text group. Its factory yields
			// AddTextAnnotationCommand.
			entry = new MFCreationToolEntry("com.cyderex.bpm.ui.commands.AddTextAnnotationCommand",
							"Text Annotation",
							"Text Annotation",
							new CreationFactory() {
								public Object getNewObject() {
									SelectionCommand cmd = new AddTextAnnotationCommand(getModelId());
									cmd.setEditor(ProjectEditor.this);
									return cmd;
								}
								public Object getObjectType() {
									return AddTextAnnotationCommand.class;
								}
							},
							BPMImages.TOOL_SMALL_TEXT_ANNOTATION.getDescriptor(),
							BPMImages.TOOL_LARGE_TEXT_ANNOTATION.getDescriptor()) {
								@Override
								public Tool createTool() {
									MFCreationTool tool = new MFCreationTool("Press ESC to cancel");
									tool.setProperties(getToolProperties());
									tool.setUnloadWhenFinished(true);
									return tool;
								}
							};
			drawer.add(entry);
			paletteContainers.add(drawer);
			// Reached only if every group was built without a Throwable; the list holds the eight
			// groups in the order they were added.
			return paletteContainers;
		} catch (Throwable e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
		return null;
	}

	/**
	 * Adds nothing to the read-only palette root. The tools this editor offers are built in
	 * getLeftToolBarPaletteContainers and the top toolbar methods.
	 */
	@Override
	protected final void fillReadOnlyPalette(PaletteRoot palette) {
	}

	/**
	 * Also empty. Palette content for the editable editor comes from the left toolbar containers,
	 * not from the palette root filled here.
	 */
	@Override
	protected final void fillPalette(PaletteRoot palette) {
	}

	/**
	 * Builds the context menu actions in a fixed list order: expand and collapse, twelve add
	 * actions, search, surround with group, the two scenario actions, five go-to actions, help,
	 * and then any plugin actions. Each action gets its id and, for most, text, description and
	 * image before it is wrapped with a menu group id, two flags, an optional keystroke and an
	 * int.
	 */
	@Override
	public final List<MFContextMenuActionInfo> createSelectionActions() {
		List<MFContextMenuActionInfo> actions = new ArrayList<MFContextMenuActionInfo>();
		// Reused for each action. Every action is wrapped and added to the list before the
		// variable is reassigned.
		Action action = null;
		ExpandAllAction expandAllAction = new ExpandAllAction(this);
		// Expand all and collapse all share the "com.cyderex.mf.ui.group.expand" group. They are
		// the only entries whose first flag is false, and they are not given an id, text or image
		// here.
		actions.add(new MFContextMenuActionInfo(expandAllAction, "com.cyderex.mf.ui.group.expand", false, true, null, 0));
		CollapseAllAction collapseAllAction = new CollapseAllAction(this);
		actions.add(new MFContextMenuActionInfo(collapseAllAction, "com.cyderex.mf.ui.group.expand", false, true, null, 0));
		// Pool creation is offered only through this action; none of the palette groups has a pool
		// tool.
		action = new AddPoolAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddPoolAction");
		action.setText("Add Pool");
		action.setDescription("Add Pool");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_POOL.getDescriptor());
		// "group.add" is shared by the twelve add actions, from Add Pool through Add Stop
		// Measurement. Each of these uses true for both flags and, except the sequence flow
		// action, null and 0 for the last two arguments.
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddLaneAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddLaneAction");
		action.setText("Add Lane");
		action.setDescription("Add Lane");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_LANE.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddGroupAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddGroupAction");
		action.setText("Add Group");
		action.setDescription("Add Group");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_GROUP.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddManualTaskAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddManualTaskAction");
		action.setText("Add Manual Task");
		action.setDescription("Add Manual Task");
		// The task and subprocess actions use the plain MANUAL_TASK, USER_TASK, SERVICE_TASK and
		// SUBPROCESS images. Pool, lane, group, flow, annotation and measurement actions use the
		// TOOL_SMALL images.
		action.setImageDescriptor(BPMImages.MANUAL_TASK.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddUserTaskAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddUserTaskAction");
		action.setText("Add User Task");
		action.setDescription("Add User Task");
		action.setImageDescriptor(BPMImages.USER_TASK.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddServiceTaskAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddServiceTaskAction");
		action.setText("Add Service Task");
		action.setDescription("Add Service Task");
		action.setImageDescriptor(BPMImages.SERVICE_TASK.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddSubprocessAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddSubprocessAction");
		action.setText("Add Subprocess");
		action.setDescription("Add Subprocess");
		action.setImageDescriptor(BPMImages.SUBPROCESS.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		// The sequence flow action is the only action in this list given a keystroke and a
		// non-zero final value; all others pass null and 0.
		action = new AddFlowConnectorAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddFlowConnectorAction");
		action.setText("Add Sequence Flow");
		action.setDescription("Add Sequence Flow");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_FLOW_CONNECTOR.getDescriptor());
		// Ctrl+L ('\f' is the control character produced by Ctrl+L, 108 is 'l')
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, KeyStroke.getPressed('\f', 108, SWT.MOD1), 262220));
		// Parameters can only be added through this action; the palette groups have no parameter
		// tool.
		action = new AddParameterAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddParameterAction");
		action.setText("Add Parameter");
		action.setDescription("Add Parameter");
		action.setImageDescriptor(BPMImages.PARAMETER.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddTextAnnotationAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddTextAnnotationAction");
		action.setText("Add Text Annotation");
		action.setDescription("Add Text Annotation");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_TEXT_ANNOTATION.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		// Start and stop measurement actions are offered only here, each with its own measurement
		// image.
		action = new AddStartMeasurementAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddStartMeasurementAction");
		action.setText("Add Start Measurement");
		action.setDescription("Add Start Measurement");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_MEASUREMENT_START.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		action = new AddStopMeasurementAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddStopMeasurementAction");
		action.setText("Add Stop Measurement");
		action.setDescription("Add Stop Measurement");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_MEASUREMENT_STOP.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "group.add", true, true, null, 0));
		// The only action placed in the "com.cyderex.mf.ui.group.search" group.
		action = new SearchReferencesAction(this);
		action.setId("com.cyderex.bpm.ui.actions.SearchReferencesAction");
		action.setText("Search References");
		action.setDescription("Search References");
		action.setImageDescriptor(BPMImages.SEARCH.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.search", true, true, null, 0));
		// Placed in the refactor group and reuses the group tool image, since it wraps the
		// selection in a group.
		action = new SurroundWithGroupAction(this);
		action.setId("com.cyderex.bpm.ui.actions.SurroundWithGroupAction");
		action.setText("Surround with Group");
		action.setDescription("Surround with Group");
		action.setImageDescriptor(BPMImages.TOOL_SMALL_GROUP.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.refactor", true, true, null, 0));
		// Add to Scenario and Remove from Scenario both go in the GEF "org.eclipse.gef.group.rest"
		// group, one after the other.
		action = new AddToScenarioAction(this);
		action.setId("com.cyderex.bpm.ui.actions.AddToScenarioAction");
		action.setText("Add to Scenario");
		action.setDescription("Add to Scenario");
		action.setImageDescriptor(BPMImages.TOOL_ADD_TO_SCENARIO.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "org.eclipse.gef.group.rest", true, true, null, 0));
		action = new RemoveFromScenarioAction(this);
		action.setId("com.cyderex.bpm.ui.actions.RemoveFromScenarioAction");
		action.setText("Remove from Scenario");
		action.setDescription("Remove from Scenario");
		action.setImageDescriptor(BPMImages.TOOL_REMOVE_FROM_SCENARIO.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "org.eclipse.gef.group.rest", true, true, null, 0));
		// The five go-to actions share the "com.cyderex.mf.ui.group.goto" group. Here they get
		// only an id; no text, description or image is set on them.
		action = new GoToGenericActionDefinitionAction(this);
		action.setId("com.cyderex.bpm.ui.actions.GoToGenericActionDefinitionAction");
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.goto", true, true, null, 0));
		// Service task variant of the go-to action, with an id and nothing else set here.
		action = new GoToServiceTaskActionDefinitionAction(this);
		action.setId("com.cyderex.bpm.ui.actions.GoToServiceTaskActionDefinitionAction");
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.goto", true, true, null, 0));
		// Distribution policy variant of the go-to action, with an id and nothing else set here.
		action = new GoToDistributionPolicyActionDefinitionAction(this);
		action.setId("com.cyderex.bpm.ui.actions.GoToDistributionPolicyActionDefinitionAction");
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.goto", true, true, null, 0));
		// Conditional event variant of the go-to action, with an id and nothing else set here.
		action = new GoToConditionalEventActionDefinitionAction(this);
		action.setId("com.cyderex.bpm.ui.actions.GoToConditionalEventActionDefinitionAction");
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.goto", true, true, null, 0));
		// Complex gateway variant, the last of the five go-to actions.
		action = new GoToComplexGatewayActionDefinitionAction(this);
		action.setId("com.cyderex.bpm.ui.actions.GoToComplexGatewayActionDefinitionAction");
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.goto", true, true, null, 0));
		// Help is the last built-in action, in its own "com.cyderex.mf.ui.group.help" group.
		action = new ContextualHelpAction(this);
		action.setId("com.cyderex.bpm.ui.actions.ContextualHelpAction");
		action.setText("Help");
		action.setDescription("Help");
		action.setImageDescriptor(BPMImages.CONTEXTUAL_HELP.getDescriptor());
		actions.add(new MFContextMenuActionInfo(action, "com.cyderex.mf.ui.group.help", true, true, null, 0));
		// Plugin actions are created for this editor and merged only after all built-in actions
		// are in the list, each through the inherited insertPluginAction. Where they end up is
		// decided by that method, not by append order.
		for (PluginSelectionAction pluginAction : MFUIPlugin.getDefault().createPluginActions(this)) {
			insertPluginAction(pluginAction, actions);
		}
		return actions;
	}

	@Override
	protected final IMFContextMenuContributor createContextMenuContributor(@Nonnull MFGraphEditor graphEditor) {
		Preconditions.checkNotNull(graphEditor);
		return new BPMProjectEditorContextMenuContributor(graphEditor);
	}

	/**
	 * Builds a new outline strategy on every call, unlike getRefreshStrategy, which caches its
	 * result.
	 */
	@Override
	protected final IMFOutlineRefreshStrategy getOutlineRefreshStrategy() {
		return new BPMProjectOutlineRefreshStrategy();
	}

	/**
	 * Returns a new mutable HashSet on each call, containing only IBPMProject. A caller can change
	 * the set it receives without affecting later calls.
	 */
	@Override
	protected Set<Class<? extends IMFElement>> getRootPublicTypes() {
		Set<Class<? extends IMFElement>> rootPublicTypes = new HashSet<Class<? extends IMFElement>>();
		rootPublicTypes.add(IBPMProject.class);
		return rootPublicTypes;
	}

	/**
	 * Passes the three arguments straight to the BPM-specific factory, adding nothing and
	 * filtering nothing.
	 */
	@Override
	protected MFGraphEditorEditPartFactory createMFGraphEditorEditPartFactory(Set<Class<? extends IMFElement>> rootPublicTypes,
					Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs,
					Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> connConfigs) {
		return new BPMGraphEditorEditPartFactory(rootPublicTypes, nodeConfigs, connConfigs);
	}

	/**
	 * The palette starts with three columns.
	 */
	@Override
	protected int getInitialPaletteColumns() {
		return 3;
	}

	/**
	 * Returning true turns on the base editor's snap-to helper for this editor.
	 */
	@Override
	protected boolean enableSnapToHelper() {
		return true;
	}

	/**
	 * The returned name matches GEF's LayerConstants.PRINTABLE_LAYERS key, so the aerial view is
	 * tied to the printable layers of the graph.
	 */
	@Override
	protected String getAerialViewLayer() {
		return "Printable Layers";
	}

	/**
	 * Builds a new filter per call, bound to this editor.
	 */
	@Override
	protected MFWarningLayerHelper.IWarningFileFilter createWarningFileFilter() {
		return new BPMGraphEditorWarningFileFilter(this);
	}

	/**
	 * Builds a new bookmark layers provider per call, bound to this editor.
	 */
	@Override
	protected MFCustomBookmarkLayersProvider createCustomBookmarkLayersProvider() {
		return new BPMCustomBookmarkLayersProvider(this);
	}

	/**
	 * Builds a new top toolbar contributor per call, bound to this editor, so each call returns a
	 * fresh object.
	 */
	@Override
	protected ITopToolBarContributor createTopToolBarContributor() {
		return new BPMTopToolBarContributor(this);
	}
}
