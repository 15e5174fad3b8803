// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementChangedEvent;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.actions.PluginSelectionAction;
import com.cyderex.commons.mf.ui.actions.ShowGraphWarningsLayerAction;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerHelper;
import com.cyderex.commons.mf.ui.palette.IMFPaletteEditPartFactory;
import com.cyderex.commons.mf.ui.palette.VerticalPaletteEditPartFactory;
import com.cyderex.commons.mf.ui.tools.FitInWindowToolEntry;
import com.cyderex.commons.mf.ui.tools.InsertSpaceToolEntry;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionTool;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionToolEntry;
import com.cyderex.commons.mf.ui.tools.MFPanningToolEntry;
import com.cyderex.commons.mf.ui.tools.NoZoomToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomInToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomOutToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomToRectangleToolEntry;
import com.cyderex.commons.mf.ui.viewers.IMFContextMenuContributor;
import com.cyderex.commons.mf.ui.viewers.MFContextMenuActionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * A page of an {@link MFMultiEditor}: a GEF graphical editor showing one element of the model,
 * its edit parts built by the factory from the graph configs, its palette from the creation tool
 * entries the subclass gives. Commands go to the multi-editor's edit domain.
 */
public abstract class MFGraphEditor extends GraphicalEditorWithPalette {
	/** Key of a top tool bar button's data: Boolean, whether the button shows pressed. */
	public static final String GRAPH_TOOL_BAR_BUTTON_CHECKED = "GRAPH_TOOL_BAR_BUTTON_CHECKED";
	/** The size of the buttons of the top tool bar. */
	public static final Point TOP_BUTTONS_SIZE = new Point(24, 24);
	/** The background of the menus opened from the top tool bar. */
	public static final Color TOOLBAR_SUB_BTN_BG_COLOR_1 = ColorConstants.white;

	protected PaletteRoot paletteRoot;
	private ITopToolBarContributor topToolBarContributor;

	private MFMultiEditor multiEditor;
	private IMFElement graphEditorElement;

	/** The editing state of a page by default: every button of the top tool bar is enabled. */
	private static final IMFEditingStateListener.IMFEditingState DEFAULT_EDITING_STATE =
			new IMFEditingStateListener.IMFEditingState() {
				public boolean isEnable(AbstractGraphToolBarGenericButton button) {
					return true;
				}

				public boolean isEnablePropertyPanel() {
					return true;
				}
			};

	private IMFEditingStateListener.IMFEditingState editingState = DEFAULT_EDITING_STATE;
	private final List<IMFEditingStateListener> editingStateListeners = new CopyOnWriteArrayList<IMFEditingStateListener>();
	private List<MFContextMenuActionInfo> selectionActions;
	private IMFContextMenuContributor contextMenuContributor;
	private MFOutlinePage outlinePage;
	private final List<AbstractMFBookmarkLayer> bookmarkLayers = new ArrayList<AbstractMFBookmarkLayer>();
	private final List<AbstractMFCustomBookmarkLayer> customLayers = new ArrayList<AbstractMFCustomBookmarkLayer>();

	final void setUp(MFMultiEditor multiEditor, IMFElement graphEditorElement, MFEditDomain editDomain) {
		this.multiEditor = multiEditor;
		this.graphEditorElement = graphEditorElement;
		setEditDomain(editDomain);
	}

	public MFMultiEditor getMultiEditor() {
		return multiEditor;
	}

	public IMFElement getGraphEditorElement() {
		return graphEditorElement;
	}

	public IMFElement getGraphEditorInputElement() {
		return graphEditorElement;
	}

	public IMFRootElement getRootModelElement() {
		return graphEditorElement.getRootElement();
	}

	public abstract IMFEditorRefreshStrategy getRefreshStrategy();

	protected abstract IMFGotoMarkerHandler getGotoMarkerHandler();

	public abstract IMFSelectionHandler getSelectionHandler();

	public abstract IMFTitlePresentation getTitlePresentation();

	public abstract Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> getTreeNodeConfigs();

	protected abstract IMFOutlineRefreshStrategy getOutlineRefreshStrategy();

	/** The tool entries above the palette drawers (selection, marquee ...). */
	protected abstract List<ToolEntry> getTopToolBarEntries();

	/** The tool entries when the model cannot be edited. */
	protected abstract List<ToolEntry> getReadOnlyTopToolBarEntries();

	protected abstract void fillReadOnlyPalette(PaletteRoot palette);

	protected int getInitialPaletteColumns() {
		return 1;
	}

	protected boolean enableSnapToHelper() {
		return false;
	}

	/** The layer the overview shows. */
	protected String getAerialViewLayer() {
		return LayerConstants.PRINTABLE_LAYERS;
	}

	protected MFWarningLayerHelper.IWarningFileFilter createWarningFileFilter() {
		return null;
	}

	protected MFCustomBookmarkLayersProvider createCustomBookmarkLayersProvider() {
		return null;
	}

	protected ITopToolBarContributor createTopToolBarContributor() {
		return null;
	}

	public ITopToolBarContributor getTopToolBarContributor() {
		return topToolBarContributor;
	}

	public IMFEditingStateListener.IMFEditingState getEditingState() {
		return editingState;
	}

	/** Changes the editing state and tells the listeners. */
	public void setEditingState(IMFEditingStateListener.IMFEditingState newEditingState) {
		IMFEditingStateListener.IMFEditingState old = editingState;
		editingState = newEditingState != null ? newEditingState : DEFAULT_EDITING_STATE;
		if (old != editingState) {
			for (IMFEditingStateListener listener : editingStateListeners) {
				listener.editingStateChanged(old, editingState);
			}
		}
	}

	public void restoreDefaultEditingState() {
		setEditingState(DEFAULT_EDITING_STATE);
	}

	public void addEditingStateListener(IMFEditingStateListener listener) {
		if (!editingStateListeners.contains(listener)) {
			editingStateListeners.add(listener);
		}
	}

	public void removeEditingStateListener(IMFEditingStateListener listener) {
		editingStateListeners.remove(listener);
	}

	/** The actions of the context menu; the selection actions are updated when the selection changes. */
	public List<MFContextMenuActionInfo> createSelectionActions() {
		return new ArrayList<MFContextMenuActionInfo>();
	}

	/** Adds an action contributed by a plug-in, working in this editor, to the rest group of the context menu. */
	protected void insertPluginAction(PluginSelectionAction action, List<MFContextMenuActionInfo> actions) {
		action.setPart(this);
		actions.add(new MFContextMenuActionInfo(action, GEFActionConstants.GROUP_REST, true, true, null, 0));
	}

	/** Adds entries to the context menu after the actions; null: none. */
	protected IMFContextMenuContributor createContextMenuContributor(MFGraphEditor graphEditor) {
		return null;
	}

	/** The factory of the palette's edit parts. */
	protected IMFPaletteEditPartFactory createPaletteEditPartFactory() {
		return new VerticalPaletteEditPartFactory();
	}

	@Override
	protected void setPaletteViewer(PaletteViewer paletteViewer) {
		super.setPaletteViewer(paletteViewer);
		IMFPaletteEditPartFactory factory = createPaletteEditPartFactory();
		if (factory != null) {
			paletteViewer.setEditPartFactory(factory);
		}
	}

	/** The selection tool (the default, with the selection handler's tool handler) and the marquee tool. */
	protected List<ToolEntry> createControlToolEntries(PaletteRoot root) {
		List<ToolEntry> entries = new ArrayList<ToolEntry>();
		ToolEntry selection = new MFPanningSelectionToolEntry() {
			@Override
			public Tool createTool() {
				Tool tool = super.createTool();
				if (tool instanceof MFPanningSelectionTool
						&& getSelectionHandler() instanceof DefaultGraphEditorSelectionHandler) {
					((MFPanningSelectionTool) tool).setSelectionToolHandler(
							((DefaultGraphEditorSelectionHandler) getSelectionHandler()).getSelectionToolHandler(
									MFGraphEditor.this));
				}
				return tool;
			}
		};
		entries.add(selection);
		entries.add(new MarqueeToolEntry());
		root.setDefaultEntry(selection);
		return entries;
	}

	/** The zoom tools (in, out, to a rectangle, fit, 100%) and the panning tool. */
	protected List<ToolEntry> createZoomToolEntries() {
		List<ToolEntry> entries = new ArrayList<ToolEntry>();
		entries.add(new ZoomInToolEntry());
		entries.add(new ZoomOutToolEntry());
		entries.add(new ZoomToRectangleToolEntry());
		entries.add(new FitInWindowToolEntry());
		entries.add(new NoZoomToolEntry());
		entries.add(new MFPanningToolEntry());
		return entries;
	}

	/** The insert-space tools, horizontal and vertical. */
	protected List<ToolEntry> createInsertSpaceToolEntries() {
		List<ToolEntry> entries = new ArrayList<ToolEntry>();
		entries.add(new InsertSpaceToolEntry(true));
		entries.add(new InsertSpaceToolEntry(false));
		return entries;
	}

	private boolean isReadOnly() {
		return multiEditor != null && multiEditor.isReadOnlyEditor();
	}

	protected abstract String getModelId();

	protected abstract Map<Class<? extends IMFElement>, IMFGraphNodeConfig> getGraphNodeConfigs();

	protected abstract Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> getConnectionConfigs();

	protected abstract Set<Class<? extends IMFElement>> getRootPublicTypes();

	protected MFGraphEditorEditPartFactory createMFGraphEditorEditPartFactory(
			Set<Class<? extends IMFElement>> rootPublicTypes,
			Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs,
			Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> connConfigs) {
		return new MFGraphEditorEditPartFactory(rootPublicTypes, nodeConfigs, connConfigs);
	}

	/** The drawers of the palette (creation tool entries). */
	protected abstract List<PaletteContainer> getLeftToolBarPaletteContainers();

	protected abstract void fillPalette(PaletteRoot palette);

	@Override
	protected PaletteRoot getPaletteRoot() {
		if (paletteRoot == null) {
			paletteRoot = new PaletteRoot();
			List<ToolEntry> topEntries = isReadOnly() ? getReadOnlyTopToolBarEntries() : getTopToolBarEntries();
			PaletteGroup tools = new PaletteGroup("Tools");
			if (topEntries != null) {
				tools.addAll(topEntries);
			}
			paletteRoot.add(tools);
			if (paletteRoot.getDefaultEntry() == null) {
				SelectionToolEntry selection = new SelectionToolEntry();
				tools.add(0, selection);
				paletteRoot.setDefaultEntry(selection);
			}
			if (isReadOnly()) {
				fillReadOnlyPalette(paletteRoot);
			} else {
				List<PaletteContainer> containers = getLeftToolBarPaletteContainers();
				if (containers != null) {
					for (PaletteContainer container : containers) {
						paletteRoot.add(container);
					}
				}
				fillPalette(paletteRoot);
			}
		}
		return paletteRoot;
	}

	@Override
	protected void initializePaletteViewer() {
		super.initializePaletteViewer();
		if (getInitialPaletteColumns() > 1) {
			getPaletteViewer().getPaletteViewerPreferences().setLayoutSetting(PaletteViewerPreferences.LAYOUT_COLUMNS);
		}
	}

	/** The top tool bar of the contributor above the palette and the diagram. */
	@Override
	public void createPartControl(Composite parent) {
		topToolBarContributor = createTopToolBarContributor();
		Composite main = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = layout.marginHeight = 0;
		main.setLayout(layout);
		if (topToolBarContributor != null) {
			Composite toolBar = new Composite(main, SWT.NONE);
			toolBar.setLayout(new GridLayout(Math.max(1, topToolBarContributor.getColumns()), false));
			toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			topToolBarContributor.appendCustomButtons(toolBar, TOP_BUTTONS_SIZE.x, TOP_BUTTONS_SIZE.y);
		}
		Composite body = new Composite(main, SWT.NONE);
		body.setLayout(new FillLayout());
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		super.createPartControl(body);
	}

	@Override
	protected void createGraphicalViewer(Composite parent) {
		MFScrollingGraphicalViewer viewer = new MFScrollingGraphicalViewer(this);
		viewer.createControl(parent);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	/** Refreshes every edit part of the diagram (children, connections and visuals from the model), and the outline. */
	public void refreshAll() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null && viewer.getContents() != null) {
			refreshTree(viewer.getContents());
		}
		if (outlinePage != null && outlinePage.getContents() != null) {
			refreshTree(outlinePage.getContents());
		}
	}

	/**
	 * A step of a change of the model is done: the refresh strategy of this page names, from the event, the parts to
	 * refresh (among those of the viewer) and they are refreshed; then, as it answers, the custom bookmark layers
	 * and the root figure's bookmarks are built again, the page's title and the named explorer views refreshed.
	 */
	@SuppressWarnings("unchecked")
	public void elementsChanged(MFElementChangedEvent event) {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer == null || !(getRefreshStrategy() instanceof AbstractEditorRefreshStrategy)) {
			return;
		}
		AbstractEditorRefreshStrategy strategy = (AbstractEditorRefreshStrategy) getRefreshStrategy();
		MFRefreshHandler<Object, GraphicalEditPart> handler =
				new MFRefreshHandler<Object, GraphicalEditPart>(viewer.getEditPartRegistry());
		strategy.refresh(event, handler);
		handler.refresh();
		if (strategy.refreshCustomLayers(customLayers, graphEditorElement, event)) {
			for (AbstractMFCustomBookmarkLayer layer : customLayers) {
				layer.applyGraphEditorChanges();
			}
		}
		if (strategy.refreshBookmarkRootFigure(graphEditorElement, event)) {
			for (AbstractMFBookmarkLayer layer : bookmarkLayers) {
				layer.reinitBookmarkFigures();
				layer.relocateBookmarkFigures();
			}
		}
		if (strategy.refreshTitle(graphEditorElement, event)) {
			multiEditor.refreshPageTitle(this);
		}
		Set<String> explorerIds = strategy.getExplorerViewsToRefresh(graphEditorElement, event);
		if (!explorerIds.isEmpty()) {
			MFExplorerHelper.refresh(new IResource[] { MFPlugin.getDefault().getFile(getRootModelElement()) }, true,
					explorerIds.toArray(new String[0]));
		}
	}

	/** The outline of this page: a tree of its element from the tree node configs. */
	MFOutlinePage getOutlinePage() {
		if (outlinePage == null) {
			outlinePage = new MFOutlinePage(this, getSelectionSynchronizer());
		}
		return outlinePage;
	}

	private static void refreshTree(EditPart part) {
		if (!part.isActive()) {
			return;
		}
		part.refresh();
		for (Object child : new ArrayList<Object>(part.getChildren())) {
			refreshTree((EditPart) child);
		}
		if (part instanceof GraphicalEditPart) {
			for (Object conn : new ArrayList<Object>(((GraphicalEditPart) part).getSourceConnections())) {
				((ConnectionEditPart) conn).refresh();
			}
		}
	}

	/** Refreshes the parts of the elements, then lets the connections route again. */
	public void refreshEditPartsAndRoute(Set<IMFElement> elements, Map<Object, GraphicalEditPart> editParts) {
		for (IMFElement element : elements) {
			GraphicalEditPart part = editParts.get(element);
			if (part != null) {
				refreshTree(part);
			}
		}
		ScalableRootEditPart root = (ScalableRootEditPart) getGraphicalViewer().getRootEditPart();
		root.getLayer(LayerConstants.CONNECTION_LAYER).revalidate();
	}

	/** GEF's actions, with the model's copy, paste and delete (in place of GEF's delete). */
	@Override
	protected void createActions() {
		super.createActions();
		@SuppressWarnings("unchecked")
		List<String> ids = getSelectionActions();
		for (IAction action : multiEditor.getClipboardHelper().createActions(this)) {
			getActionRegistry().registerAction(action);
			if (!ids.contains(action.getId())) {
				ids.add(action.getId());
			}
		}
	}

	/** The page's actions follow the selection while its multi-editor is the active editor. */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (getSite().getPage() != null && getSite().getPage().getActiveEditor() == multiEditor) {
			updateActions(getSelectionActions());
		}
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setProperty(MFGraphEditor.class.getName(), this);
		ScalableRootEditPart root = new ScalableRootEditPart();
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(createMFGraphEditorEditPartFactory(getRootPublicTypes(), getGraphNodeConfigs(),
				getConnectionConfigs()));
		ZoomManager zoomManager = root.getZoomManager();
		getActionRegistry().registerAction(new ZoomInAction(zoomManager));
		getActionRegistry().registerAction(new ZoomOutAction(zoomManager));
		getActionRegistry().registerAction(new ToggleGridAction(viewer));
		getActionRegistry().registerAction(new ToggleSnapToGeometryAction(viewer));
		viewer.setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.valueOf(enableSnapToHelper()));
		IMFSelectionHandler selectionHandler = getSelectionHandler();
		if (selectionHandler != null) {
			selectionHandler.configureZoomManager(zoomManager, this);
		}
		LayeredPane layers = (LayeredPane) root.getLayer(LayerConstants.SCALABLE_LAYERS);
		bookmarkLayers.add(new MFWarningLayer());
		layers.add(bookmarkLayers.get(0), ShowGraphWarningsLayerAction.WARNINGS_LAYER);
		bookmarkLayers.add(new MFBookmarkLayer());
		layers.add(bookmarkLayers.get(1), MFBookmarkLayer.LAYER_ID);
		MFCustomBookmarkLayersProvider customLayersProvider = createCustomBookmarkLayersProvider();
		if (customLayersProvider != null) {
			customLayers.addAll(customLayersProvider.createCustomBookmarkLayers());
			for (AbstractMFCustomBookmarkLayer layer : customLayers) {
				layers.add(layer, layer.getCustomLayerId());
				bookmarkLayers.add(layer);
			}
		}
		hookBookmarkLayers(getGraphicalViewer(), bookmarkLayers);
		configureContextMenu(viewer);
	}

	/** Places the bookmarks again when the diagram scrolls, zooms or resizes; rebuilds the root's on selection. */
	private static void hookBookmarkLayers(final MFScrollingGraphicalViewer viewer,
			final List<AbstractMFBookmarkLayer> bookmarkLayers) {
		final Runnable relocate = new Runnable() {
			@Override
			public void run() {
				for (AbstractMFBookmarkLayer layer : bookmarkLayers) {
					layer.relocateBookmarkFigures();
				}
			}
		};
		PropertyChangeListener scrolled = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				relocate.run();
			}
		};
		viewer.getViewport().getHorizontalRangeModel().addPropertyChangeListener(scrolled);
		viewer.getViewport().getVerticalRangeModel().addPropertyChangeListener(scrolled);
		viewer.getViewport().addFigureListener(new FigureListener() {
			@Override
			public void figureMoved(IFigure source) {
				relocate.run();
			}
		});
		viewer.getZoomManager().addZoomListener(new ZoomListener() {
			@Override
			public void zoomChanged(double zoom) {
				relocate.run();
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				for (AbstractMFBookmarkLayer layer : bookmarkLayers) {
					layer.reinitBookmarkFigures();
				}
				relocate.run();
			}
		});
	}

	/**
	 * The context menu: GEF's groups plus the MF groups; the actions of {@link #createSelectionActions()} shown in
	 * it (the lazy ones told where the menu opened), then the contributor's entries.
	 */
	private void configureContextMenu(GraphicalViewer viewer) {
		selectionActions = createSelectionActions();
		for (MFContextMenuActionInfo info : selectionActions) {
			if (info.action.getId() == null) {
				continue;
			}
			getActionRegistry().registerAction(info.action);
			if (info.selectionAction) {
				@SuppressWarnings("unchecked")
				List<String> ids = getSelectionActions();
				ids.add(info.action.getId());
			}
		}
		contextMenuContributor = createContextMenuContributor(this);
		ContextMenuProvider provider = new ContextMenuProvider(viewer) {
			@Override
			public void buildContextMenu(IMenuManager menu) {
				GEFActionConstants.addStandardActionGroups(menu);
				menu.appendToGroup(GEFActionConstants.GROUP_UNDO, getActionRegistry().getAction(ActionFactory.UNDO.getId()));
				menu.appendToGroup(GEFActionConstants.GROUP_UNDO, getActionRegistry().getAction(ActionFactory.REDO.getId()));
				for (ActionFactory id : new ActionFactory[] { ActionFactory.COPY, ActionFactory.PASTE, ActionFactory.DELETE }) {
					menu.appendToGroup(GEFActionConstants.GROUP_COPY, getActionRegistry().getAction(id.getId()));
				}
				for (String group : new String[] { "group.add", "com.cyderex.mf.ui.group.expand",
						"com.cyderex.mf.ui.group.search", "com.cyderex.mf.ui.group.refactor",
						"com.cyderex.mf.ui.group.goto", "com.cyderex.mf.ui.group.help" }) {
					menu.add(new Separator(group));
				}
				org.eclipse.swt.graphics.Point cursor = getViewer().getControl().getDisplay().getCursorLocation();
				cursor = getViewer().getControl().toControl(cursor);
				org.eclipse.draw2d.geometry.Point location = new org.eclipse.draw2d.geometry.Point(cursor.x, cursor.y);
				List<?> selection = getViewer().getSelectedEditParts();
				if (selection.size() == 1 && selection.get(0) instanceof GraphicalEditPart) {
					// where new elements go: relative to the client area of the selected element's content
					IFigure content = ((GraphicalEditPart) selection.get(0)).getContentPane();
					content.translateToRelative(location);
					location.translate(content.getClientArea().getLocation().negate());
				}
				for (MFContextMenuActionInfo info : selectionActions) {
					IAction action = info.action;
					if (action instanceof LazySelectionAction) {
						((LazySelectionAction) action).setLocation(location);
					}
					if (action instanceof org.eclipse.gef.ui.actions.UpdateAction) {
						((org.eclipse.gef.ui.actions.UpdateAction) action).update();
					}
					if (info.visibleInContextMenu && action.isEnabled()) {
						menu.appendToGroup(menu.find(info.groupName) != null ? info.groupName
								: GEFActionConstants.GROUP_REST, action);
					}
				}
				if (contextMenuContributor != null) {
					contextMenuContributor.contributeToMenu(menu, location);
				}
				IAction export = multiEditor != null ? multiEditor.getExportDiagramImageAction() : null;
				if (export != null) {
					menu.appendToGroup(GEFActionConstants.GROUP_SAVE, export);
				}
				IAction modelDoc = multiEditor != null ? multiEditor.getGenerateModelDocAction() : null;
				if (modelDoc != null) {
					menu.appendToGroup(GEFActionConstants.GROUP_SAVE, modelDoc);
				}
				List<?> selected = getViewer().getSelectedEditParts();
				if (selected.size() == 1 && selected.get(0) instanceof GraphicalEditPart
						&& getSelectionHandler() instanceof DefaultGraphEditorSelectionHandler) {
					MFPieMenuControl.PieMenuConfigurationProvider pieMenu =
							((DefaultGraphEditorSelectionHandler) getSelectionHandler()).createPieMenuConfigurationProvider();
					if (pieMenu != null && !isReadOnly()) {
						MFPieMenuControl.contributeToMenu(menu, pieMenu, (GraphicalEditPart) selected.get(0),
								MFGraphEditor.this);
					}
				}
			}
		};
		viewer.setContextMenu(provider);
		getSite().registerContextMenu(provider, viewer);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class type) {
		if (type == ZoomManager.class && getGraphicalViewer() != null) {
			return ((ScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		}
		if (type == EditDomain.class) {
			return getEditDomain();
		}
		return super.getAdapter(type);
	}

	@Override
	public void dispose() {
		if (getSelectionHandler() != null) {
			getSelectionHandler().dispose(this);
		}
		if (topToolBarContributor != null) {
			topToolBarContributor.dispose();
		}
		super.dispose();
	}

	/** Shows the element; the custom bookmark layers, hidden until their bookmarks exist, are then built and shown. */
	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(graphEditorElement);
		for (AbstractMFCustomBookmarkLayer layer : customLayers) {
			layer.setVisible(true);
			layer.applyGraphEditorChanges();
		}
	}

	@Override
	public MFScrollingGraphicalViewer getGraphicalViewer() {
		return (MFScrollingGraphicalViewer) super.getGraphicalViewer();
	}

	/** The command stack of the page's edit domain (public: bookmark tabs run their commands on it). */
	@Override
	public CommandStack getCommandStack() {
		return super.getCommandStack();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		multiEditor.doSave(monitor);
	}
}
