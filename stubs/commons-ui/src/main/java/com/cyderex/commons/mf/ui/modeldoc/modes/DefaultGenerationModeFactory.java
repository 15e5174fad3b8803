// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes;

import com.cyderex.commons.mf.modeldoc.modes.GenerationDocInfo;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeFactory;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFCreator;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFGenerationMode;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFCreator;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFGenerationMode;

import java.io.File;
import java.io.Writer;

import org.osgi.framework.Bundle;

/** The output formats of the platform: PDF and RTF with the default writers; no HTML writer in this stand-in. */
public final class DefaultGenerationModeFactory implements IGenerationModeFactory {
	public static final DefaultGenerationModeFactory INSTANCE = new DefaultGenerationModeFactory();

	private DefaultGenerationModeFactory() {
	}

	@Override
	public IGenerationMode getGenerationMode(IGenerationModeKindFactory.Kind kind, IGenerationModeKindFactory generationModeKindFactory,
			GenerationDocInfo generationDocInfo, File targetDir, IGenerationMode.IGeneratorJob generatorJob, Bundle bundle,
			String templateFolderName, Writer log) {
		switch (kind) {
		case PDF:
			return new PDFGenerationMode(generationModeKindFactory, generationDocInfo, targetDir, generatorJob, bundle,
					templateFolderName, log, PDFCreator.class);
		case RTF:
			return new RTFGenerationMode(generationModeKindFactory, generationDocInfo, targetDir, generatorJob, bundle,
					templateFolderName, log, RTFCreator.class);
		default:
			throw new UnsupportedOperationException("No " + kind + " documentation writer in this stand-in");
		}
	}
}
