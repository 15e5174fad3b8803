// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.rtf;

import com.cyderex.commons.mf.modeldoc.modes.GenerationDocInfo;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;

import java.io.File;
import java.io.Writer;

import org.osgi.framework.Bundle;

/** The RTF output: where it goes and which writer class makes it. */
public class RTFGenerationMode implements IGenerationMode {
	protected final IGenerationModeKindFactory generationModeKindFactory;
	protected final GenerationDocInfo generationDocInfo;
	protected final File targetDir;
	protected final IGenerationMode.IGeneratorJob generatorJob;
	protected final Bundle bundle;
	protected final String templateFolderName;
	protected final Writer log;
	protected final Class<? extends RTFCreator> creatorClass;

	public RTFGenerationMode(IGenerationModeKindFactory generationModeKindFactory, GenerationDocInfo generationDocInfo,
			File targetDir, IGenerationMode.IGeneratorJob generatorJob, Bundle bundle, String templateFolderName, Writer log,
			Class<? extends RTFCreator> creatorClass) {
		this.generationModeKindFactory = generationModeKindFactory;
		this.generationDocInfo = generationDocInfo;
		this.targetDir = targetDir;
		this.generatorJob = generatorJob;
		this.bundle = bundle;
		this.templateFolderName = templateFolderName;
		this.log = log;
		this.creatorClass = creatorClass;
	}
}
