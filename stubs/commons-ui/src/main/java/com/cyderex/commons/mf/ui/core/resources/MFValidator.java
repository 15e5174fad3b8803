// Stand-in for the host platform (com.cyderex MF framework UI): validator of an MF model file.
package com.cyderex.commons.mf.ui.core.resources;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/** Validates the model the MF framework loads from the file; markers locate elements by their XPath. */
public abstract class MFValidator<M, E extends IMFElement> extends StandardValidator<M, E> {

	protected MFValidator(IFile modelFile, IResourceResolver resolver) {
		super(modelFile, resolver);
	}

	protected abstract String getModelId();

	protected abstract String getMarkerType();

	@SuppressWarnings("unchecked")
	@Override
	protected M getModel(IFile modelFile) {
		return (M) MFPlugin.getModelOrCreate(modelFile, getModelId());
	}

	/** A problem on a model element, written as a marker of the validator's type. */
	public abstract static class MFProblem<E extends IMFElement> extends AbstractValidatorProblem<E> {
		private final String markerType;

		protected MFProblem(E element, String message, List<ValidatorResolution<E>> resolutions, boolean isError,
				String markerType, IFile modelFile) {
			super(element, message, resolutions, isError, modelFile);
			this.markerType = markerType;
		}

		@Override
		public IMarker addAsMarker(IFile file) {
			try {
				IMarker marker = file.createMarker(markerType);
				marker.setAttribute(IMarker.SEVERITY, isError() ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING);
				marker.setAttribute(IMarker.MESSAGE, getMessage());
				if (getElement() != null) {
					marker.setAttribute("LOCATIONS", getElement().getDOMElement().getUniquePath());
					marker.setAttribute(IMarker.LOCATION, getLabel());
					marker.setAttribute("org.eclipse.ui.views.markers.name", getLabel());
				}
				return marker;
			} catch (CoreException e) {
				Logs.logError(e, null);
				return null;
			}
		}
	}
}
