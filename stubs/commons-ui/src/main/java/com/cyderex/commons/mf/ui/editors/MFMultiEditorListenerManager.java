// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the listeners of the multi-editors' life: model loaded, pages created, about to be disposed, closed. */
public final class MFMultiEditorListenerManager {
	public static final MFMultiEditorListenerManager INSTANCE = new MFMultiEditorListenerManager();

	/** A listener of the multi-editors. */
	public interface IMultiEditorListener {
		void multiEditorInputChanged(MFMultiEditor multiEditor, IMFRootElement oldInputModel,
				IMFRootElement inputModel);

		void multiEditorCreated(MFMultiEditor multiEditor);

		void multiEditorPreDispose(MFMultiEditor multiEditor);

		void multiEditorClosed(MFMultiEditor multiEditor);
	}

	private final List<IMultiEditorListener> listeners = new CopyOnWriteArrayList<IMultiEditorListener>();

	private MFMultiEditorListenerManager() {
	}

	public void addMultiEditorListener(IMultiEditorListener listener) {
		listeners.add(listener);
	}

	void fireInputChanged(MFMultiEditor multiEditor, IMFRootElement oldInputModel, IMFRootElement inputModel) {
		for (IMultiEditorListener listener : listeners) {
			try {
				listener.multiEditorInputChanged(multiEditor, oldInputModel, inputModel);
			} catch (RuntimeException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}

	void fireCreated(MFMultiEditor multiEditor) {
		for (IMultiEditorListener listener : listeners) {
			try {
				listener.multiEditorCreated(multiEditor);
			} catch (RuntimeException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}

	void firePreDispose(MFMultiEditor multiEditor) {
		for (IMultiEditorListener listener : listeners) {
			try {
				listener.multiEditorPreDispose(multiEditor);
			} catch (RuntimeException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}

	void fireClosed(MFMultiEditor multiEditor) {
		for (IMultiEditorListener listener : listeners) {
			try {
				listener.multiEditorClosed(multiEditor);
			} catch (RuntimeException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}
}
