// Stand-in for the host platform (com.cyderex MF framework UI): a quick fix of a validation marker.
package com.cyderex.commons.mf.ui.core.resources;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

/** Runs the fix class on each selected marker ({@link #run(IMarker)}). */
public abstract class AbstractStandardResolution<T> extends WorkbenchMarkerResolution {
	private final IMarker marker;
	private final Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> fixClass;
	private final String label;
	private final Map<String, String> params;
	private final StandardResolutionGenerator<T> generator;

	protected AbstractStandardResolution(IMarker marker,
			Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> fixClass, String label,
			Map<String, String> params, StandardResolutionGenerator<T> generator) {
		this.marker = marker;
		this.fixClass = fixClass;
		this.label = label;
		this.params = params;
		this.generator = generator;
	}

	public abstract void run(IMarker marker);

	@Override
	public void run(IMarker[] markers, IProgressMonitor monitor) {
		for (IMarker m : markers) {
			run(m);
		}
	}

	@Override
	public IMarker[] findOtherMarkers(IMarker[] markers) {
		return new IMarker[0];
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getDescription() {
		return label;
	}

	@Override
	public Image getImage() {
		return null;
	}

	public final IMarker getMarker() {
		return marker;
	}

	public final Class<? extends StandardValidator.AbstractValidatorProblemFix<T>> getFixClass() {
		return fixClass;
	}

	public final Map<String, String> getParams() {
		return params;
	}

	public final StandardResolutionGenerator<T> getGenerator() {
		return generator;
	}
}
