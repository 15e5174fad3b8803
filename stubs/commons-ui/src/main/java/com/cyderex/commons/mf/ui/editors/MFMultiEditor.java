// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.MFUIRegistry;
import com.cyderex.commons.mf.ui.actions.AbstractGenerateModelDocAction;
import com.cyderex.commons.mf.ui.actions.ExportDiagramImageAction;
import com.cyderex.commons.mf.ui.actions.MFPrintAction;
import com.cyderex.commons.mf.ui.viewers.TreeNodeWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.part.EditorActionBarContributor;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The editor of a model file: loads the model through the model's persister, shows one
 * {@link MFGraphEditor} page per {@link EditorInfo} of {@link #getEditorInfos()}, all sharing one
 * edit domain (one command stack), and writes the model back on save.
 */
public abstract class MFMultiEditor extends MultiPageEditorPart implements ITabbedPropertySheetPageContributor {
	/** Whether the time the root XPath lookup takes is printed (debugging): off. */
	public static final boolean PRINTOUT_Helper_getRootXPath = false;

	/** A page to show: the element and the graph editor class showing it. */
	public static final class EditorInfo {
		private final IMFElement element;
		private final Class<? extends MFGraphEditor> editorClass;
		private final Class<? extends TreeNodeWrapper.IExtraChildrenProvider> extraChildrenProviderClass;

		public EditorInfo(IMFElement element, Class<? extends MFGraphEditor> editorClass,
				Class<? extends TreeNodeWrapper.IExtraChildrenProvider> extraChildrenProviderClass) {
			this.element = element;
			this.editorClass = editorClass;
			this.extraChildrenProviderClass = extraChildrenProviderClass;
		}

		public IMFElement getElement() {
			return element;
		}
	}

	/** A tab of the property sheet: id, label and images. */
	public interface IPropertyTab {
		String getId();

		String getLabel();

		Image getImage();

		Image getDisabledImage();
	}

	private IMFRootElement inputModel;
	private IPartListener2 partListener;
	private IMFMultiEditorHelper multiEditorHelper;
	private MFEditDomain editDomain;
	private final List<MFGraphEditor> graphEditors = new ArrayList<MFGraphEditor>();
	private MFNavigationLocationProvider navigationLocationProvider;
	private MFMultiEditorClipboardHelper clipboardHelper;

	public abstract String getModelId();

	protected abstract List<EditorInfo> getEditorInfos();

	protected void addEditorInfos(List<EditorInfo> infos, IMFElement element,
			Class<? extends MFGraphEditor> editorClass,
			Class<? extends TreeNodeWrapper.IExtraChildrenProvider> extraChildrenProviderClass) {
		if (element != null) {
			infos.add(new EditorInfo(element, editorClass, extraChildrenProviderClass));
		}
	}

	public IMFRootElement getInputModel() {
		return inputModel;
	}

	public IFile getInputFile() {
		return ((IFileEditorInput) getEditorInput()).getFile();
	}

	public MFEditDomain getEditDomain() {
		return editDomain;
	}

	public List<MFGraphEditor> getGraphEditorList() {
		return graphEditors;
	}

	/** The page showing the element, or null. */
	public MFGraphEditor getEditor(IMFElement graphEditorElement) {
		for (MFGraphEditor graphEditor : graphEditors) {
			if (graphEditor.getGraphEditorElement() == graphEditorElement) {
				return graphEditor;
			}
		}
		return null;
	}

	protected IMFResourceProvider getResourceProvider() {
		return null;
	}

	protected IModelCreationPreChecker getModelCreationPreChecker() {
		return null;
	}

	protected IPartListener2 createPartListener() {
		return null;
	}

	protected MFMultiEditorContributor getEditorContributor() {
		return null;
	}

	protected MFMultiEditorClipboardHelper createMFMultiEditorClipboardHelper() {
		return new MFMultiEditorClipboardHelper();
	}

	MFMultiEditorClipboardHelper getClipboardHelper() {
		return clipboardHelper;
	}

	protected IMFMultiEditorHelper createMFMultiEditorHelper() {
		return null;
	}

	/** The actions the pages register as handlers of the contributor's retarget actions: print. */
	public List<IAction> createGlobalActionHandlers(IWorkbenchPart part) {
		List<IAction> actions = new ArrayList<IAction>();
		MFPrintAction print = createPrintAction(part);
		if (print != null) {
			actions.add(print);
		}
		return actions;
	}

	/** Prints the diagram of the active page. */
	public MFPrintAction createPrintAction(IWorkbenchPart part) {
		return new MFPrintAction(part);
	}

	/** Exports the diagram of the active page as an image; null: not offered. */
	public ExportDiagramImageAction getExportDiagramImageAction() {
		return null;
	}

	/** Generates the documentation of the model; null: not offered. */
	public AbstractGenerateModelDocAction getGenerateModelDocAction() {
		return null;
	}

	/** The marks of the navigation history and the property sheet's selection converter; null: none. */
	protected MFNavigationLocationProvider createMFNavigationLocationProvider() {
		return null;
	}

	/** The views whose selection is not revealed in the editor. */
	public Set<String> getDisableSelectRevealPartIds() {
		return Collections.emptySet();
	}

	/** The place of the zoom combo in the tool bar; -1: at the end. */
	protected int getZoomToolBarComboBoxPosition() {
		return -1;
	}

	/** Whether the model cannot be changed: its file is read-only. */
	public boolean isReadOnlyEditor() {
		return getEditorInput() instanceof IFileEditorInput && getInputFile().isReadOnly();
	}

	/** Whether the elements of the model's project may be edited: the file is writable. */
	public static boolean isEditableProject(IMFElement element) {
		IFile file = element != null ? MFPlugin.getDefault().getFile(element.getRootElement()) : null;
		return file != null && !file.isReadOnly();
	}

	/** Shows a message in the status line of the active editor. */
	public static void setStatusLineMessage(String message) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = page != null ? page.getActiveEditor() : null;
		if (editor != null) {
			IStatusLineManager statusLine = editor.getEditorSite().getActionBars().getStatusLineManager();
			statusLine.setMessage(message);
		}
	}

	/**
	 * Opens the file in the editor and selects the first element the XPath finds under the page of
	 * the graph editor XPath.
	 */
	public static void gotoOpeningEditor(IFile file, String editorId, String elementXPath, String rootXPath,
			String graphEditorXPath, boolean activate) throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = IDE.openEditor(page, file, editorId, activate);
		if (!(editor instanceof MFMultiEditor)) {
			return;
		}
		MFMultiEditor multiEditor = (MFMultiEditor) editor;
		IMFElement element = multiEditor.getInputModel().selectSingleElement(elementXPath);
		IMFElement graphElement = multiEditor.getInputModel().selectSingleElement(graphEditorXPath);
		MFGraphEditor graphEditor = graphElement != null ? multiEditor.getEditor(graphElement) : null;
		if (graphEditor == null) {
			graphEditor = multiEditor.getActiveGraphEditor();
		}
		EditPart part = element != null && graphEditor != null
				? (EditPart) graphEditor.getGraphicalViewer().getEditPartRegistry().get(element) : null;
		if (part != null) {
			multiEditor.setActiveEditor(graphEditor);
			graphEditor.getGraphicalViewer().setSelection(new StructuredSelection(part));
			graphEditor.getGraphicalViewer().reveal(part);
		}
	}

	public String getContributorId() {
		return getSite().getId();
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class type) {
		if (type == IPropertySheetPage.class) {
			return new com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage(this,
					navigationLocationProvider != null
							? navigationLocationProvider.getTabbedPropertySheetSelectionConverter() : null);
		}
		if (type == IGotoMarker.class) {
			return (IGotoMarker) this::gotoMarker;
		}
		MFGraphEditor graphEditor = getActiveGraphEditor();
		if (graphEditor == null && !graphEditors.isEmpty()) {
			graphEditor = graphEditors.get(0);
		}
		if (graphEditor != null && type == IContentOutlinePage.class) {
			return graphEditor.getOutlinePage();
		}
		if (graphEditor != null && (type == ActionRegistry.class || type == CommandStack.class
				|| type == GraphicalViewer.class || type == org.eclipse.gef.editparts.ZoomManager.class)) {
			return graphEditor.getAdapter(type);
		}
		return super.getAdapter(type);
	}

	/**
	 * Goes to a problem or search result: selects and reveals the part of the element at the marker's LOCATIONS
	 * (the element's path in the document), on the page showing it.
	 */
	private void gotoMarker(IMarker marker) {
		String location = marker.getAttribute("LOCATIONS", null);
		IMFElement element = location != null ? inputModel.selectSingleElement(location) : null;
		if (element == null) {
			return;
		}
		for (MFGraphEditor graphEditor : graphEditors) {
			EditPart part = (EditPart) graphEditor.getGraphicalViewer().getEditPartRegistry().get(element);
			if (part != null) {
				setActiveEditor(graphEditor);
				graphEditor.getGraphicalViewer().setSelection(new StructuredSelection(part));
				graphEditor.getGraphicalViewer().reveal(part);
				return;
			}
		}
	}

	public MFGraphEditor getActiveGraphEditor() {
		return getActiveEditor() instanceof MFGraphEditor ? (MFGraphEditor) getActiveEditor() : null;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IFileEditorInput)) {
			throw new PartInitException("Not a workspace file: " + input.getName());
		}
		super.init(site, input);
		IFile file = ((IFileEditorInput) input).getFile();
		IModelCreationPreChecker preChecker = getModelCreationPreChecker();
		try {
			if (preChecker != null && !preChecker.check(file, getModelId(), site, null)) {
				throw new PartInitException("Cannot open " + file.getFullPath());
			}
		} catch (PartInitException e) {
			throw e;
		} catch (Exception e) {
			throw new PartInitException(e.getMessage(), e);
		}
		inputModel = MFPlugin.getModelOrCreate(file, getModelId());
		if (inputModel == null) {
			throw new PartInitException("Cannot read the model of " + file.getFullPath());
		}
		if (inputModel.getIdProvider() == null) {
			inputModel.setIdProvider(MFUIRegistry.createIdProvider(getModelId(), inputModel));
		}
		multiEditorHelper = createMFMultiEditorHelper();
		clipboardHelper = createMFMultiEditorClipboardHelper();
		navigationLocationProvider = createMFNavigationLocationProvider();
		setPartName(multiEditorHelper != null ? multiEditorHelper.getModelTitle(input) : file.getName());
		editDomain = new MFEditDomain(this);
		editDomain.getCommandStack().addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(java.util.EventObject event) {
				firePropertyChange(PROP_DIRTY);
				for (MFGraphEditor graphEditor : graphEditors) {
					graphEditor.refreshAll();
				}
				MFUIPlugin.elementsChanged(inputModel);
			}
		});
		MFUIPlugin.getDefault().editorOpened(this);
		MFMultiEditorListenerManager.INSTANCE.fireInputChanged(this, null, inputModel);
		if (multiEditorHelper != null) {
			multiEditorHelper.openedEditor(this);
		}
	}

	@Override
	protected void createPages() {
		long startTime = System.currentTimeMillis();
		for (EditorInfo info : getEditorInfos()) {
			try {
				MFGraphEditor graphEditor = info.editorClass.getDeclaredConstructor().newInstance();
				graphEditor.setUp(this, info.element, editDomain);
				setPageTitle(addPage(graphEditor, getEditorInput()), graphEditor);
				graphEditors.add(graphEditor);
				ActionRegistry registry = (ActionRegistry) graphEditor.getAdapter(ActionRegistry.class);
				for (IAction action : createGlobalActionHandlers(this)) {
					registry.registerAction(action);
				}
			} catch (Exception e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
		partListener = createPartListener();
		if (partListener != null) {
			getSite().getPage().addPartListener(partListener);
		}
		if (multiEditorHelper != null) {
			multiEditorHelper.createdPages(this, startTime);
		}
		MFMultiEditorListenerManager.INSTANCE.fireCreated(this);
	}

	/** The tab of the page: the text and image of its element as the page's title presentation gives them. */
	private void setPageTitle(int index, MFGraphEditor graphEditor) {
		IMFElement element = graphEditor.getGraphEditorElement();
		IMFTitlePresentation title = graphEditor.getTitlePresentation();
		setPageText(index, title != null ? title.getText(element) : element.valueOf("@name"));
		if (title != null) {
			setPageImage(index, title.getImage(element));
		}
	}

	/** Shows the tab of the page again (its element changed). */
	void refreshPageTitle(MFGraphEditor graphEditor) {
		for (int i = 0; i < getPageCount(); i++) {
			if (getEditor(i) == graphEditor) {
				setPageTitle(i, graphEditor);
			}
		}
	}

	/** The contributor takes the actions of the page now shown. */
	@Override
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
		if (contributor instanceof EditorActionBarContributor) {
			((EditorActionBarContributor) contributor).setActiveEditor(this);
		}
	}

	@Override
	public boolean isDirty() {
		return editDomain != null && editDomain.getCommandStack().isDirty();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			IFile file = getInputFile();
			if (partListener instanceof IMFMultiEditorSaveListener) {
				((IMFMultiEditorSaveListener) partListener).aboutToSave(file.getProject());
			}
			if (!MFRegistry.aboutToSave(inputModel, file)) {
				return;
			}
			MFPlugin.getDefault().saveModel(inputModel, file);
			CommandStack stack = editDomain.getCommandStack();
			stack.markSaveLocation();
			if (partListener instanceof IMFMultiEditorSaveListener) {
				((IMFMultiEditorSaveListener) partListener).saved(Collections.singleton(file), file.getProject());
			}
			firePropertyChange(PROP_DIRTY);
		} catch (Exception e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
	}

	@Override
	public void doSaveAs() {
		IFileEditorInput newInput = getResourceProvider().getNewEditorInputDueSaveAs(this);
		if (newInput != null) {
			setInputWithNotify(newInput);
			setPartName(newInput.getName());
			doSave(null);
		}
	}

	@Override
	public boolean isSaveAsAllowed() {
		return getResourceProvider() != null;
	}

	@Override
	public void dispose() {
		// closed first, as the workbench tells a part closed before disposing it: listeners still find what
		// they keep for the editor (the scenarios' marker is written from the editor's scenarios manager);
		// only for an editor that was opened (init read its model)
		if (editDomain != null) {
			MFMultiEditorListenerManager.INSTANCE.fireClosed(this);
			MFMultiEditorListenerManager.INSTANCE.firePreDispose(this);
			MFUIPlugin.getDefault().editorClosed(this);
		}
		if (partListener != null) {
			getSite().getPage().removePartListener(partListener);
		}
		if (multiEditorHelper != null) {
			multiEditorHelper.dispose(this);
		}
		super.dispose();
	}
}
