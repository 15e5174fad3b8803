// Stand-in for the host platform (com.cyderex MF framework UI): reads the quick fixes a validator wrote on a marker.
package com.cyderex.commons.mf.ui.core.resources;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator2;

/** Offers the marker's resolutions when its elements can be found (a null list: not known yet, offered too). */
public abstract class StandardResolutionGenerator<T> implements IMarkerResolutionGenerator2 {

	public abstract List<T> retrieveElements(IMarker marker);

	protected abstract Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> getResolutionClass(String className)
			throws ClassNotFoundException, ClassCastException;

	protected abstract AbstractStandardResolution<T> createResolution(IMarker marker,
			Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> fixClass, String label,
			Map<String, String> params, StandardResolutionGenerator<T> generator);

	@Override
	public boolean hasResolutions(IMarker marker) {
		if (marker.getAttribute(StandardValidator.RESOLUTIONS_COUNT, 0) == 0) {
			return false;
		}
		List<T> elements = retrieveElements(marker);
		return elements == null || !elements.isEmpty();
	}

	@Override
	public IMarkerResolution[] getResolutions(IMarker marker) {
		List<IMarkerResolution> resolutions = new ArrayList<IMarkerResolution>();
		if (hasResolutions(marker)) {
			int count = marker.getAttribute(StandardValidator.RESOLUTIONS_COUNT, 0);
			for (int i = 0; i < count; i++) {
				try {
					Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> fixClass = getResolutionClass(
							marker.getAttribute(StandardValidator.RESOLUTION_CLASS + i, ""));
					resolutions.add(createResolution(marker, fixClass,
							marker.getAttribute(StandardValidator.RESOLUTION_LABEL + i, ""),
							StandardValidator.ValidatorResolution.decodeParams(marker.getAttribute(StandardValidator.RESOLUTION_PARAMS + i, "")),
							this));
				} catch (ClassNotFoundException | ClassCastException e) {
					Logs.logError(e, null);
				}
			}
		}
		return resolutions.toArray(new IMarkerResolution[resolutions.size()]);
	}
}
