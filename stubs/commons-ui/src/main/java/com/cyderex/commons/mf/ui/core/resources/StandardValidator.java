// Stand-in for the host platform (com.cyderex MF framework UI): validates one model file and reports its problems as markers with quick fixes.
package com.cyderex.commons.mf.ui.core.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runs {@link #validate} on the model of a file and keeps the errors and warnings it adds. The quick fixes of a
 * problem are written on its marker (fix class, label, parameters) and read back by a {@link StandardResolutionGenerator}.
 */
public abstract class StandardValidator<M, T> {
	static final String RESOLUTIONS_COUNT = "RESOLUTIONS_COUNT";
	static final String RESOLUTION_CLASS = "RESOLUTION_CLASS_";
	static final String RESOLUTION_LABEL = "RESOLUTION_LABEL_";
	static final String RESOLUTION_PARAMS = "RESOLUTION_PARAMS_";

	private final IFile modelFile;
	private final IResourceResolver resolver;
	private final List<AbstractValidatorProblem<T>> errors = new ArrayList<AbstractValidatorProblem<T>>();
	private final List<AbstractValidatorProblem<T>> warnings = new ArrayList<AbstractValidatorProblem<T>>();
	private final Set<String> requiredResources = new LinkedHashSet<String>();

	protected StandardValidator(IFile modelFile, IResourceResolver resolver) {
		this.modelFile = modelFile;
		this.resolver = resolver;
	}

	protected abstract M getModel(IFile modelFile);

	protected abstract void validate(M model, IProgressMonitor monitor);

	protected abstract AbstractValidatorProblem<T> createValidatorProblem(T element, String message,
			List<ValidatorResolution<T>> resolutions, boolean errorFlag);

	public void build(IProgressMonitor monitor) {
		errors.clear();
		warnings.clear();
		validate(getModel(modelFile), monitor);
	}

	public final IFile getModelFile() {
		return modelFile;
	}

	public final IResourceResolver getResolver() {
		return resolver;
	}

	public final List<AbstractValidatorProblem<T>> getErrors() {
		return errors;
	}

	public final List<AbstractValidatorProblem<T>> getWarnings() {
		return warnings;
	}

	/** Identifiers of the resources the validated model refers to. */
	public Collection<String> getRequiredResources() {
		return requiredResources;
	}

	@SafeVarargs
	protected final void addError(T element, String message, ValidatorResolution<T>... resolutions) {
		errors.add(createValidatorProblem(element, message, new ArrayList<ValidatorResolution<T>>(Arrays.asList(resolutions)), true));
	}

	@SafeVarargs
	protected final void addWarning(T element, String message, ValidatorResolution<T>... resolutions) {
		warnings.add(createValidatorProblem(element, message, new ArrayList<ValidatorResolution<T>>(Arrays.asList(resolutions)), false));
	}

	protected final ValidatorResolution<T> prepareResolution(Class<? extends AbstractValidatorProblemFix<?>> fixClass, String label) {
		return new ValidatorResolution<T>(fixClass, label);
	}

	/** A problem found on an element. */
	public abstract static class AbstractValidatorProblem<T> {
		private final T element;
		private final String message;
		private final List<ValidatorResolution<T>> resolutions;
		private final boolean errorFlag;
		private final IFile modelFile;
		private String label;

		protected AbstractValidatorProblem(T element, String message, List<ValidatorResolution<T>> resolutions,
				boolean errorFlag, IFile modelFile) {
			this.element = element;
			this.message = message;
			this.resolutions = resolutions;
			this.errorFlag = errorFlag;
			this.modelFile = modelFile;
		}

		/** Creates the marker of the problem on the file (null if it could not be created). */
		public abstract IMarker addAsMarker(IFile file);

		protected abstract String computeLabel(T element);

		public final T getElement() {
			return element;
		}

		public final String getMessage() {
			return message;
		}

		public final List<ValidatorResolution<T>> getResolutions() {
			return resolutions;
		}

		public final boolean isError() {
			return errorFlag;
		}

		public final IFile getModelFile() {
			return modelFile;
		}

		public final String getLabel() {
			if (label == null) {
				label = computeLabel(element);
			}
			return label;
		}
	}

	/** A quick fix offered for a problem: the fix class to run, its label and parameters. */
	public static final class ValidatorResolution<T> {
		private final Class<?> fixClass;
		private final String label;
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		ValidatorResolution(Class<?> fixClass, String label) {
			this.fixClass = fixClass;
			this.label = label;
		}

		public ValidatorResolution<T> addParam(String name, String value) {
			params.put(name, value);
			return this;
		}

		/** Writes the resolution on the marker, after those already there. */
		public void addToMarker(IMarker marker) {
			try {
				int index = marker.getAttribute(RESOLUTIONS_COUNT, 0);
				StringBuilder encoded = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					encoded.append(param.getKey()).append('=').append(escape(param.getValue())).append('\n');
				}
				marker.setAttributes(
						new String[] { RESOLUTION_CLASS + index, RESOLUTION_LABEL + index, RESOLUTION_PARAMS + index, RESOLUTIONS_COUNT },
						new Object[] { fixClass.getName(), label, encoded.toString(), index + 1 });
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}

		private static String escape(String value) {
			return value == null ? "" : value.replace("\\", "\\\\").replace("\n", "\\n");
		}

		static Map<String, String> decodeParams(String encoded) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			if (encoded != null) {
				for (String line : encoded.split("\n")) {
					int eq = line.indexOf('=');
					if (eq > 0) {
						params.put(line.substring(0, eq), line.substring(eq + 1).replace("\\n", "\n").replace("\\\\", "\\"));
					}
				}
			}
			return params;
		}
	}

	/** The work of a quick fix on the elements of the marker, with the resolution's parameters. */
	public abstract static class AbstractValidatorProblemFix<T> {
		private List<T> elements = Collections.emptyList();
		private Map<String, String> params = Collections.emptyMap();

		public void init(List<T> elements, Map<String, String> params) {
			this.elements = elements;
			this.params = params;
		}

		public final List<T> getElements() {
			return elements;
		}

		public final String getParam(String name) {
			return params.get(name);
		}
	}
}
