/*
 * Turns problem markers on signal models into quick-fix resolutions and finds the signal element a
 * marker refers to. It searches the signal editors that are open, matching the two location
 * attributes the validator writes on each marker against each editor's root signal.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.core.signal.ISignalElement;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.signal.SignalEditor;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.core.resources.StandardResolutionGenerator;
import com.cyderex.commons.mf.ui.core.resources.StandardValidator;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IMarker;

@SuppressWarnings("unchecked")
public final class SignalResolutionGenerator extends StandardResolutionGenerator<ISignalElement> {

	@Override
	protected SignalValidator.SignalResolution createResolution(IMarker marker,
			Class<? extends StandardValidator.AbstractValidatorProblemFix<ISignalElement>> fixClass, String label,
			Map<String, String> params, StandardResolutionGenerator<ISignalElement> generator) {
		// The resolution is handed this generator, which its per-marker run uses to retrieve
		// elements.
		return new SignalValidator.SignalResolution(marker, fixClass, label, params, this);
	}

	@Override
	public List<ISignalElement> retrieveElements(IMarker marker) {
		try {
			String location = (String) marker.getAttribute("LOCATIONS", null);
			String rootLocation = (String) marker.getAttribute(SignalEditor.ROOT_LOCATION, null);
			// A marker lacking either location attribute yields an empty list.
			if (rootLocation == null || location == null)
				return Collections.emptyList();

			// Editors are merged into one set so an editor listed under several map keys is
			// checked only once.
			Set<SignalEditor> editors = new HashSet<SignalEditor>();
			for (Set<SignalEditor> set : SignalEditor.getSignalEditorsMap().values())
				editors.addAll(set);
			for (SignalEditor editor : editors) {

				Signal root = editor.getSignal();
				if (rootLocation.equals(root.getLocation())) {
					ISignalElement element = null;
					// A location equal to the root location means the signal itself; any other
					// location is looked up inside it, and a lookup that finds nothing gives an
					// empty list.
					if (rootLocation.equals(location))
						element = root;
					else
						element = root.getElement(location);
					if (element == null)
						return Collections.emptyList();
					return Collections.singletonList(element);
				}
			}
			// no open editor shows the signal
			return null;
		}
		catch (Throwable e) {
			// Any exception or error during the lookup is logged and treated as no elements; the
			// resolution treats null and empty alike as nothing to fix.
			Logs.logError(e, "Error retrieving elements to fix", BPMUIPlugin.getDefault().getBundle());
		}
		return Collections.emptyList();
	}

	protected final Class<? extends StandardValidator.AbstractValidatorProblemFix<ISignalElement>> getResolutionClass(String className)
			throws ClassNotFoundException, ClassCastException {
		return (Class<? extends StandardValidator.AbstractValidatorProblemFix<ISignalElement>>) Class.forName(className);
	}

}
