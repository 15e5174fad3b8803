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
import com.cyderex.commons.mf.ui.viewers.TreeNodeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The editor of a model file: loads the model through the model's persister, shows one
 * {@link MFGraphEditor} page per {@link EditorInfo} of {@link #getEditorInfos()}, all sharing one
 * edit domain (one command stack), and writes the model back on save.
 */
public abstract class MFMultiEditor extends MultiPageEditorPart {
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

	private IMFRootElement inputModel;
	private MFEditDomain editDomain;
	private final List<MFGraphEditor> graphEditors = new ArrayList<MFGraphEditor>();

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
		inputModel = MFPlugin.getModelOrCreate(file, getModelId());
		if (inputModel == null) {
			throw new PartInitException("Cannot read the model of " + file.getFullPath());
		}
		if (inputModel.getIdProvider() == null) {
			inputModel.setIdProvider(MFUIRegistry.createIdProvider(getModelId(), inputModel));
		}
		setPartName(file.getName());
		editDomain = new MFEditDomain(this);
		editDomain.getCommandStack().addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(java.util.EventObject event) {
				firePropertyChange(PROP_DIRTY);
			}
		});
		MFUIPlugin.getDefault().editorOpened(this);
	}

	@Override
	protected void createPages() {
		for (EditorInfo info : getEditorInfos()) {
			try {
				MFGraphEditor graphEditor = info.editorClass.getDeclaredConstructor().newInstance();
				graphEditor.setUp(this, info.element, editDomain);
				int index = addPage(graphEditor, getEditorInput());
				setPageText(index, info.element.valueOf("@name"));
				graphEditors.add(graphEditor);
			} catch (Exception e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}

	@Override
	public boolean isDirty() {
		return editDomain != null && editDomain.getCommandStack().isDirty();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			MFRegistry.getModelPersister(getModelId()).writeModel(inputModel, getInputFile(), false);
			CommandStack stack = editDomain.getCommandStack();
			stack.markSaveLocation();
			firePropertyChange(PROP_DIRTY);
		} catch (Exception e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void dispose() {
		MFUIPlugin.getDefault().editorClosed(this);
		super.dispose();
	}
}
