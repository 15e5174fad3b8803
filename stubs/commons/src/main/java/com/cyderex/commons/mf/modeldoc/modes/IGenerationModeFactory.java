// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

import java.io.File;
import java.io.Writer;

import org.osgi.framework.Bundle;

/** Makes the output format writer of a kind. */
public interface IGenerationModeFactory {
	IGenerationMode getGenerationMode(IGenerationModeKindFactory.Kind kind, IGenerationModeKindFactory generationModeKindFactory,
			GenerationDocInfo generationDocInfo, File targetDir, IGenerationMode.IGeneratorJob generatorJob, Bundle bundle,
			String templateFolderName, Writer log);
}
