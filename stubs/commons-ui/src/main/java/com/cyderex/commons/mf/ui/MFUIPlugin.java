// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementChangedEvent;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.ui.actions.PluginSelectionAction;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** Activator of the model framework UI: knows the open model editors. */
public class MFUIPlugin extends AbstractUIPlugin {
	/** Image formats of exported diagrams. */
	public enum ImageFormat {
		PNG, JPG, BMP
	}

	private static MFUIPlugin plugin;

	private final List<MFMultiEditor> openEditors = new CopyOnWriteArrayList<MFMultiEditor>();

	public MFUIPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static MFUIPlugin getDefault() {
		return plugin;
	}

	public void editorOpened(MFMultiEditor editor) {
		openEditors.add(editor);
	}

	public void editorClosed(MFMultiEditor editor) {
		openEditors.remove(editor);
	}

	/**
	 * The end of a step of a change of a model: what its operations changed since the last step (see
	 * {@link MFUpdater#takeElementChangedEvent()}) goes, as one event, to each open graph page of the model.
	 */
	public static void elementsChanged(IMFRootElement rootElement) {
		MFUpdater updater = rootElement != null ? rootElement.getModelUpdater() : null;
		MFElementChangedEvent event = updater != null ? updater.takeElementChangedEvent() : null;
		if (event == null || plugin == null) {
			return;
		}
		for (MFMultiEditor editor : plugin.openEditors) {
			if (editor.getInputModel() == rootElement) {
				for (MFGraphEditor graphEditor : editor.getGraphEditorList()) {
					graphEditor.elementsChanged(event);
				}
			}
		}
	}

	/** The edit domain of the open editor of the element's model, or null. */
	public MFEditDomain getEditDomain(IMFElement element) {
		for (MFMultiEditor editor : openEditors) {
			if (editor.getInputModel() == element.getRootElement()) {
				return editor.getEditDomain();
			}
		}
		return null;
	}

	/**
	 * The selection actions other plug-ins contribute to the editors of the editor's model (those whose model id
	 * is the editor's): none, no bundle of this installation contributes any.
	 */
	public List<PluginSelectionAction> createPluginActions(MFGraphEditor editor) {
		return new ArrayList<PluginSelectionAction>();
	}

	public static MFMultiEditor getActiveMultiEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		IEditorPart editor = page != null ? page.getActiveEditor() : null;
		return editor instanceof MFMultiEditor ? (MFMultiEditor) editor : null;
	}

	/** Opens the file in its editor, in the display's thread (a null file: nothing). */
	public static void openFile(final IFile file, final boolean activate, Display display) {
		if (file == null) {
			return;
		}
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, activate);
				} catch (PartInitException e) {
					Logs.logError(e, null);
				}
			}
		});
	}

	/** The editors open in the active workbench page (none without one). */
	public static IEditorReference[] getEditors() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		return page != null ? page.getEditorReferences() : new IEditorReference[0];
	}

	/** Writes a model to a file through the persister of its model id, unless a save processor stops it. */
	public static void saveProject(IMFRootElement rootElement, IFile file, IProgressMonitor monitor)
			throws IOException, CoreException {
		if (!MFRegistry.aboutToSave(rootElement, file)) {
			return;
		}
		MFPlugin.getDefault().saveModel(rootElement, file);
	}

	/** The image of the IDE's shared icons (org.eclipse.ui.ide, icons/full/...) by path, e.g. "obj16/error_tsk.gif"; a .gif the platform ships as .png is taken as .png. */
	public static org.eclipse.jface.resource.ImageDescriptor getEclipseIDEImageDescriptor(String name) {
		org.eclipse.jface.resource.ImageDescriptor descr = imageDescriptorFromPlugin(IDE_BUNDLE, "icons/full/" + name);
		return descr != null ? descr : imageDescriptorFromPlugin(IDE_BUNDLE, "icons/full/" + name.replaceFirst("\\.gif$", ".png"));
	}

	private static final String IDE_BUNDLE = "org.eclipse.ui.ide";

	/** Runs the pending events of the current display (none outside the UI thread). */
	public static void consumeUIEvents() {
		Display display = Display.getCurrent();
		while (display != null && display.readAndDispatch()) {
		}
	}

	public static MFGraphEditor getActiveGraphEditor() {
		MFMultiEditor editor = getActiveMultiEditor();
		return editor != null ? editor.getActiveGraphEditor() : null;
	}

	/** The class path the scripts of a model are written against: none here (scripts are edited as text). */
	public static com.cyderex.commons.mf.ui.editors.script.IClasspathInfo createClasspathInfo(
			com.cyderex.commons.mf.IMFRootElement rootElement) {
		return null;
	}

	/**
	 * A new, empty model of the given id, bound to no file: a document holding only the model's root element (with the
	 * model's namespaces declared on it when asked). The file argument names the file it will be saved to; unused here.
	 */
	public static IMFRootElement getFakeProjectElement(String modelId, boolean declareNamespaces, IFile file) {
		MFFactory factory = MFRegistry.getModelFactory(modelId);
		org.dom4j.Element root = factory.createElement(factory.getRootPublicTypes().get(0)).getDOMElement();
		java.util.Map<String, String> nsURIs = MFRegistry.getNamespaceURIs(modelId);
		if (declareNamespaces && nsURIs != null) {
			for (java.util.Map.Entry<String, String> ns : nsURIs.entrySet()) {
				root.addNamespace(ns.getKey(), ns.getValue());
			}
		}
		try {
			// as the editor gives its model: with the id provider the add commands name new elements with
			IMFRootElement rootElement = factory.createRootElement(MFFactory.DOCUMENT_FACTORY.createDocument(root));
			rootElement.setIdProvider(MFUIRegistry.createIdProvider(modelId, rootElement));
			return rootElement;
		} catch (MFException e) {
			throw new IllegalStateException(e);
		}
	}
}
