/*
 * Keeps one ScenariosManager per root element of each open "bpm" multi-editor, created and removed
 * by a listener that the singleton registers once, when it is built. When an editor's input is
 * set, active scenario ids are read back from the file's marker and a manager is created; before
 * the editor is disposed, that manager is disposed and unregistered. On close, the marker is
 * written from the manager still registered for the editor's input model. Listener errors are
 * logged, not rethrown.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditorListenerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ScenariosManagerProvider {

	/**
	 * Created lazily on the first getDefault call, which also installs the listener.
	 */
	private static ScenariosManagerProvider singleton;

	public final static ScenariosManagerProvider getDefault() {
		if (singleton == null) {
			singleton = new ScenariosManagerProvider();
		}

		return singleton;
	}

	private final Map<IMFRootElement, ScenariosManager> managers;

	private ScenariosManagerProvider() {
		this.managers = new HashMap<IMFRootElement, ScenariosManager>();

		MFMultiEditorListenerManager.INSTANCE.addMultiEditorListener(new MFMultiEditorListenerManager.IMultiEditorListener() {

					@Override
					public void multiEditorInputChanged(MFMultiEditor multiEditor,
							IMFRootElement oldInputModel, IMFRootElement inputModel) {
						try {
							// Editors of any other model id are ignored.
							if (multiEditor == null || !"bpm".equals(multiEditor.getModelId())) {
								return;
							}
							IMFRootElement rootElement = multiEditor.getInputModel();
							if (inputModel == null) {
								throw new RuntimeException("Root element not found");
							}
							if (rootElement != inputModel) {
								throw new RuntimeException("Root element mismatch");
							}
							// A second input event for an already managed root element keeps the
							// existing manager and only logs a warning.
							if (managers.keySet().contains(rootElement)) {
								Throwable e = new RuntimeException(new StringBuilder().append(
										ScenariosManager.class.getSimpleName())
										.append(" already created for ").append(multiEditor)
										.toString());
								Logs.logWarning(e, BPMUIPlugin.getDefault().getBundle());
								return;
							}

							// May be null, which the manager treats as no active scenarios.
							Set<String> activeScenarioIds = ScenariosMarkerManager.getActiveScenarioIds(multiEditor);
							managers.put(rootElement, new ScenariosManager(multiEditor,
									activeScenarioIds));
						} catch (Throwable e) {
							Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
						}
					}

					@Override
					public void multiEditorPreDispose(MFMultiEditor multiEditor) {
						try {
							if (multiEditor == null || !"bpm".equals(multiEditor.getModelId())) {
								return;
							}
							IMFRootElement rootElement = multiEditor.getInputModel();
							if (rootElement == null) {
								throw new RuntimeException("Root element not found");
							}

							ScenariosManager mgr = managers.get(rootElement);
							if (mgr == null) {
								return;
							}

							// Nested try so the map entry is removed even when dispose throws.
							try {
								mgr.dispose();
							} catch (Throwable e) {
								Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
							}

							managers.remove(rootElement);
						} catch (Throwable e) {
							Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
						}

					}

					@Override
					public void multiEditorCreated(MFMultiEditor multiEditor) {
					}

					@Override
					public void multiEditorClosed(MFMultiEditor multiEditor) {
						if (multiEditor == null || !"bpm".equals(multiEditor.getModelId())) {
							return;
						}

						// Reads the manager from this provider, so it runs while that manager is
						// still registered.
						ScenariosMarkerManager.saveScenarioMarker(multiEditor);
					}
				});
	}

	/**
	 * Null root elements and unknown ones both yield null.
	 */
	public final ScenariosManager getScenariosManager(IMFRootElement rootElement) {
		try {
			if (rootElement == null) {
				return null;
			}
			return managers.get(rootElement);
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return null;
		}
	}

}
