// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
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

	/** The edit domain of the open editor of the element's model, or null. */
	public MFEditDomain getEditDomain(IMFElement element) {
		for (MFMultiEditor editor : openEditors) {
			if (editor.getInputModel() == element.getRootElement()) {
				return editor.getEditDomain();
			}
		}
		return null;
	}

	public static MFMultiEditor getActiveMultiEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		IEditorPart editor = page != null ? page.getActiveEditor() : null;
		return editor instanceof MFMultiEditor ? (MFMultiEditor) editor : null;
	}

	public static MFGraphEditor getActiveGraphEditor() {
		MFMultiEditor editor = getActiveMultiEditor();
		return editor != null ? editor.getActiveGraphEditor() : null;
	}
}
