// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.jobs;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.modes.GenerationDocInfo;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.modeldoc.DefaultGenerationSettings;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Bundle;

/**
 * The job generating a model's documentation; the model gives its settings, diagrams, output modes and context.
 * No document engine here: running it only applies the settings.
 */
public abstract class AbstractGenerateModelDocJob extends Job implements IGenerationMode.IGeneratorJob {
	protected final IFile projectFile;
	protected final DefaultGenerationSettings generationSettings;
	protected final IMFRootElement rootElementProject;
	protected final Set<IMFElement> elementsToSkip;
	private final String uiPluginId;
	private final String templatesFolderName;

	protected AbstractGenerateModelDocJob(IFile projectFile, DefaultGenerationSettings generationSettings,
			IMFRootElement rootElementProject, Set<IMFElement> elementsToSkip, String xmlTempFolderName,
			String uiPluginId, String templatesFolderName) throws IOException {
		super("Generate Documentation");
		this.projectFile = projectFile;
		this.generationSettings = generationSettings;
		this.rootElementProject = rootElementProject;
		this.elementsToSkip = elementsToSkip;
		this.uiPluginId = uiPluginId;
		this.templatesFolderName = templatesFolderName;
	}

	protected abstract void init(DefaultGenerationSettings generationSettings);

	protected abstract void fillParams(Map<String, Object> params);

	protected abstract void createDiagrams(IFile projectFile, String tgDirPath, Map<String, Map<String, String>> id2titleMaps,
			Map<String, Map<String, Set<String>>> id2coordMaps, Map<String, List<String>> idFigureMaps,
			IProgressMonitor monitor, Set<String> diagramIds, IModelDocContext modelDocContext,
			Map<String, String> imgId2fileRelPath, MFUIPlugin.ImageFormat imageFormat);

	protected abstract IGenerationMode getGenerationMode(IGenerationModeKindFactory.Kind generationModeKind,
			IGenerationModeKindFactory generationModeKindFactory, GenerationDocInfo generationDocInfo, File targetDir,
			Writer log);

	protected abstract IModelDocContext createModelDocContext(List<IMFElement> selectedElements,
			Set<IMFElement> elementsToSkip, IFile projectFile, IGenerationMode mode, MFUIPlugin.ImageFormat imageFormat,
			boolean generateAppendix, Writer log, IProgressMonitor monitor, GenerationSettings generationSettings);

	/** The bundle holding the templates of the documentation. */
	protected Bundle getUIPluginBundle() {
		return Platform.getBundle(uiPluginId);
	}

	protected String getTemplatesFolderName() {
		return templatesFolderName;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		init(generationSettings);
		return Status.OK_STATUS;
	}
}
