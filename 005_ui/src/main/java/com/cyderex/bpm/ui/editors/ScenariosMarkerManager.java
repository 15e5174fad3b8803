/*
 * Persists an editor's active scenario ids as a '|'-joined string in the message attribute of a
 * marker on the edited file, and reads them back into a set. Read-only editors are skipped in both
 * directions. Errors are logged and reading then yields null.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IFileEditorInput;

public final class ScenariosMarkerManager {

	private final static String MARKER_ACTIVE_SCENARIO_IDS = "com.cyderex.bpm.ui.activeScenarioIds";

	private final static char SEP = '|';

	private ScenariosMarkerManager() {
	}

	public final static Set<String> getActiveScenarioIds(MFMultiEditor multiEditor) {
		// Null tells the manager to start with no active scenarios.
		if (multiEditor == null || multiEditor.isReadOnlyEditor()) {
			return null;
		}

		try {
			IFile file = ((IFileEditorInput) multiEditor.getEditorInput()).getFile();

			// Exact marker type only, no subtypes, on the file itself.
			IMarker[] markers = file.findMarkers(MARKER_ACTIVE_SCENARIO_IDS, false, 0);
			Object value;
			String input = null;
			// Only the first marker is read; a missing marker or a non-string message gives empty
			// input.
			if (markers != null && markers.length > 0) {
				value = markers[0].getAttribute(IMarker.MESSAGE);
				if (value instanceof String) {
					input = (String) value;
				}
			}

			// split drops empty tokens, so "s1||s2" gives {s1, s2} and empty input gives an empty
			// set.
			String[] tokens = StringUtils.split(StringUtils.defaultString(input),
					SEP);
			Set<String> ids = new HashSet<String>();
			ids.addAll(Arrays.asList(tokens));
			return ids;
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return null;
		}
	}

	public final static void saveScenarioMarker(MFMultiEditor multiEditor) {
		if (multiEditor == null || multiEditor.isReadOnlyEditor()) {
			return;
		}

		try {
			ScenariosManager scenariosManager = ScenariosManagerProvider.getDefault()
					.getScenariosManager(multiEditor.getInputModel());
			
			// Joined in the set's iteration order, e.g. {s1, s2} becomes "s1|s2" or "s2|s1".
			String markerValue = StringUtils.join(scenariosManager.getActiveScenarioIds(), SEP);

			IFile file = ((IFileEditorInput) multiEditor.getEditorInput()).getFile();
			if (file == null || !file.exists()) {
				return;
			}

			// Existing markers of this type are deleted first, leaving exactly one for the next
			// read.
			file.deleteMarkers(MARKER_ACTIVE_SCENARIO_IDS, false, 0);

			IMarker marker = file.createMarker(MARKER_ACTIVE_SCENARIO_IDS);
			marker.setAttribute(IMarker.MESSAGE, markerValue);
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return;
		}
	}

}
