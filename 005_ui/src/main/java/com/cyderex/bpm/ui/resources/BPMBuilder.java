/*
 * Validates .bpm files anywhere and .signal files directly inside a top-level "Signals" folder,
 * turning validator warnings and errors into problem markers and recording what each file depends
 * on. isAffectedFile picks the files to build. buildResource clears the file's markers, gets a
 * validator for its extension from createValidator, runs it, and converts its problems into
 * markers with their resolutions. It then records each required UUID as a dependency of the file
 * and of the project that owns it. When that project cannot be found, it records every other
 * accessible business-modeling project instead. One resolver is shared by the base class and every
 * validator.
 */
package com.cyderex.bpm.ui.resources;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.bpm.ui.warnings.BPMValidator;
import com.cyderex.bpm.ui.warnings.SignalValidator;
import com.cyderex.commons.mf.ui.core.resources.AbstractIncrementalBuilder;
import com.cyderex.commons.mf.ui.core.resources.StandardValidator;

import java.io.File;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class BPMBuilder extends AbstractIncrementalBuilder {

	public static final String ID = "com.cyderex.bpm.ui.bpmbuilder";
	/**
	 * The same instance is handed to the base class in the constructor and to each validator in
	 * createValidator, so both map identifiers to files the same way.
	 */
	private BPMProjectResolver resolver = new BPMProjectResolver();

	public BPMBuilder() {
		setResolver(resolver);
	}

	@Override
	protected void cleanProject(IProject project, boolean fullClean, IProgressMonitor monitor) {
		// A full clean leaves markers untouched here. A partial clean deletes every marker of the
		// plugin's problem type on the project and all its descendants.
		if (!fullClean) {
			BPMMarker.clearAllProblems(project);
		}
	}

	@Override
	protected boolean isAffectedFile(IFile file) {
		String name = file.getName();
		String ext = file.getFileExtension();
		IResource parent = file.getParent();
		// A .bpm file qualifies at any depth, but a .signal file only as a direct child of a
		// "Signals" folder at project root. For example, P/Signals/a.signal is accepted, while
		// P/Signals/sub/a.signal and P/x/Signals/a.signal are rejected.
		if ("bpm".equals(ext)) {
			return true;
		} else if ("signal".equals(ext)) {
			if ("Signals".equals(parent.getName())
					&& parent.getParent() instanceof IProject) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void cleanResource(IFile file, boolean fullClean,
			IProgressMonitor monitor) {
		// Unlike cleanProject, this clears only the file itself (depth zero).
		if (!fullClean) {
			BPMMarker.clearProblems(file);
		}
	}

	@Override
	protected boolean buildResource(IFile file, IProgressMonitor monitor) {
		// Markers are cleared before the accessibility check, so a removed or closed file loses
		// its stale problems and the method returns false.
		BPMMarker.clearProblems(file);
		if (!file.isAccessible()) {
			return false;
		}
		StandardValidator<?, ?> newValidator = createValidator(file, resolver);
		// A null validator means there is no local location, the file is empty, or the extension
		// is unsupported; the file then ends with no markers at all.
		if (newValidator != null) {
			if ("bpm".equals(file.getFileExtension())) {
				return buildBPMResource(newValidator, monitor);
			} else if ("signal".equals(file.getFileExtension())) {
				return buildSignalResource(newValidator, monitor);
			} else {
				return buildBPMResource(newValidator, monitor);
			}
		}
		return false;
	}

	private static final StandardValidator<?, ?> createValidator(IFile file,
			BPMProjectResolver resolver) {
		IPath location = file.getLocation();
		if (location == null) {
			return null;
		}
		File ioFile = location.toFile();
		// A zero-length file gets no validator, so an empty .bpm or .signal file is neither
		// validated nor marked.
		if (ioFile == null || !ioFile.isFile() || ioFile.length() <= 0) {
			return null;
		}
		String name = file.getName();
		String ext = file.getFileExtension();
		if ("bpm".equals(ext)) {
			return new BPMValidator(file, resolver);
		} else if ("signal".equals(ext)) {
			return new SignalValidator(file, resolver);
		} else {
			return null;
		}
	}

	/**
	 * Runs the validator, then adds one marker per warning and then one per error. Resolutions are
	 * attached only when a marker was actually created and the resolution list is non-empty. The
	 * return value is false whatever the validator found.
	 */
	private static final <M, T> boolean buildResource(
			final StandardValidator<M, T> validator, IProgressMonitor monitor) {
		validator.build(monitor);
		IFile file = validator.getModelFile();
		for (StandardValidator.AbstractValidatorProblem<T> warning : validator
				.getWarnings()) {
			IMarker marker = warning.addAsMarker(file);
			List<StandardValidator.ValidatorResolution<T>> resolutions = warning.getResolutions();
			if (marker != null && resolutions != null
					&& resolutions.size() > 0) {
				for (StandardValidator.ValidatorResolution<T> resolution : resolutions) {
					resolution.addToMarker(marker);
				}
			}
		}
		for (StandardValidator.AbstractValidatorProblem<T> error : validator.getErrors()) {
			IMarker marker = error.addAsMarker(file);
			List<StandardValidator.ValidatorResolution<T>> resolutions = error.getResolutions();
			if (marker != null && resolutions != null
					&& resolutions.size() > 0) {
				for (StandardValidator.ValidatorResolution<T> resolution : resolutions) {
					resolution.addToMarker(marker);
				}
			}
		}
		return false;
	}

	private <M, T> boolean buildBPMResource(
			final StandardValidator<M, T> validator, IProgressMonitor monitor) {
		IFile file = validator.getModelFile();
		boolean result;
		// A concurrent change to the model during validation is rethrown as a cancellation, so the
		// build is aborted rather than failing with the raw exception.
		try {
			result = buildResource(validator, monitor);
		} catch (ConcurrentModificationException e) {
			throw new OperationCanceledException("Concurrent model modification");
		}
		Collection<String> requiredResources = validator
				.getRequiredResources();
		if (requiredResources != null) {
			for (String uuid : requiredResources) {
				// Each required UUID is recorded against this file even when its owning file
				// cannot be located.
				stateDependency(uuid, file);
				IFile masterProjectFile = BPMHelper.getGenericFileByUUID(uuid);
				// Once the owning file is found, only its project is recorded and the workspace
				// scan below is skipped for this UUID.
				if (masterProjectFile != null) {
					stateDependency(masterProjectFile.getProject());
					continue;
				}
				// If the UUID cannot be resolved, every open business-modeling project other than
				// the one being built is recorded. With projects A (current), B and C, that adds B
				// and C.
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					if (project.isAccessible()
							&& BusinessModelingNature
									.isBusinessModelingProject(project)
							&& !project.equals(getProject())) {
						stateDependency(project);
					}
				}
			}
		}
		return result;
	}

	private <M, T> boolean buildBOResource(
			final StandardValidator<M, T> validator, IProgressMonitor monitor) {
		IFile file = validator.getModelFile();
		boolean result = buildResource(validator, monitor);
		Collection<String> requiredResources = validator
				.getRequiredResources();
		if (requiredResources != null) {
			for (String uuid : requiredResources) {
				stateDependency(uuid, file);
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					if (project.isAccessible()
							&& BusinessModelingNature
									.isBusinessModelingProject(project)
							&& !project.equals(getProject())) {
						stateDependency(project);
					}
				}
			}
		}
		return result;
	}

	private <M, T> boolean buildRolesResource(
			final StandardValidator<M, T> validator, IProgressMonitor monitor) {
		IFile file = validator.getModelFile();
		boolean result = buildResource(validator, monitor);
		Collection<String> requiredResources = validator
				.getRequiredResources();
		if (requiredResources != null) {
			for (String uuid : requiredResources) {
				stateDependency(uuid, file);
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					if (project.isAccessible()
							&& BusinessModelingNature
									.isBusinessModelingProject(project)
							&& !project.equals(getProject())) {
						stateDependency(project);
					}
				}
			}
		}
		return result;
	}

	private <M, T> boolean buildSignalResource(
			final StandardValidator<M, T> validator, IProgressMonitor monitor) {
		IFile file = validator.getModelFile();
		// Unlike buildBPMResource, a concurrent modification here is not turned into a
		// cancellation.
		boolean result = buildResource(validator, monitor);
		Collection<String> requiredResources = validator
				.getRequiredResources();
		if (requiredResources != null) {
			for (String uuid : requiredResources) {
				stateDependency(uuid, file);
				// Signal UUIDs are resolved through SignalHelper instead of BPMHelper; otherwise
				// the dependency rules match buildBPMResource.
				IFile masterProjectFile = SignalHelper
						.getSignalFileByUUID(uuid);
				if (masterProjectFile != null) {
					stateDependency(masterProjectFile.getProject());
					continue;
				}
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					if (project.isAccessible()
							&& BusinessModelingNature
									.isBusinessModelingProject(project)
							&& !project.equals(getProject())) {
						stateDependency(project);
					}
				}
			}
		}
		return result;
	}
}
