// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.MFEditDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.MarqueeToolEntry;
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
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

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

	/** The selection tool (the default) and the marquee tool. */
	protected List<ToolEntry> createControlToolEntries(PaletteRoot root) {
		List<ToolEntry> entries = new ArrayList<ToolEntry>();
		SelectionToolEntry selection = new SelectionToolEntry();
		entries.add(selection);
		entries.add(new MarqueeToolEntry());
		root.setDefaultEntry(selection);
		return entries;
	}

	/** No zoom tools: zooming is through the zoom actions and the zoom combo of the tool bar. */
	protected List<ToolEntry> createZoomToolEntries() {
		return new ArrayList<ToolEntry>();
	}

	/** No insert-space tool: space is made by moving the elements. */
	protected List<ToolEntry> createInsertSpaceToolEntries() {
		return new ArrayList<ToolEntry>();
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
	protected void configurePaletteViewer() {
		super.configurePaletteViewer();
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

	/** Refreshes every edit part of the diagram: children, connections and visuals from the model. */
	public void refreshAll() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null && viewer.getContents() != null) {
			refreshTree(viewer.getContents());
		}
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
		MFCustomBookmarkLayersProvider bookmarkLayers = createCustomBookmarkLayersProvider();
		if (bookmarkLayers != null) {
			LayeredPane layers = (LayeredPane) root.getLayer(LayerConstants.SCALABLE_LAYERS);
			for (AbstractMFCustomBookmarkLayer layer : bookmarkLayers.createCustomBookmarkLayers()) {
				layers.add(layer, layer.getCustomLayerId());
			}
		}
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class type) {
		if (type == ZoomManager.class && getGraphicalViewer() != null) {
			return ((ScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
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

	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(graphEditorElement);
	}

	@Override
	public MFScrollingGraphicalViewer getGraphicalViewer() {
		return (MFScrollingGraphicalViewer) super.getGraphicalViewer();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		multiEditor.doSave(monitor);
	}
}
