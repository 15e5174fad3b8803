/*
 * Chooses the document generation mode for BPM models. PDF and RTF requests get the shared generic
 * mode classes with BPM-specific creator classes plugged in, and every other kind is delegated
 * unchanged to the default factory. A single shared instance is exposed and the constructor is
 * private.
 */
package com.cyderex.bpm.ui.jobs.modeldoc;

import com.cyderex.bpm.ui.jobs.modeldoc.modes.pdf.BPMPDFCreator;
import com.cyderex.bpm.ui.jobs.modeldoc.modes.rtf.BPMRTFCreator;
import com.cyderex.commons.mf.modeldoc.modes.GenerationDocInfo;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeFactory;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;
import com.cyderex.commons.mf.ui.modeldoc.modes.DefaultGenerationModeFactory;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFGenerationMode;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFGenerationMode;

import java.io.File;
import java.io.Writer;

import org.osgi.framework.Bundle;

public final class BPMGenerationModeFactory implements IGenerationModeFactory {
	public static BPMGenerationModeFactory INSTANCE = new BPMGenerationModeFactory();
	
	private BPMGenerationModeFactory() {}
	
	public final IGenerationMode getGenerationMode(IGenerationModeKindFactory.Kind info,
			IGenerationModeKindFactory generationModeKindFactory,
			GenerationDocInfo generationDocInfo, File targetDir,
			IGenerationMode.IGeneratorJob generatorJob, Bundle bundle,
			String templateFolderName, Writer log) {
		// Kinds are compared by identity, as enum constants; both branches pass every argument
		// through and add only the creator class.
		if (info==IGenerationModeKindFactory.Kind.PDF) {
			return new PDFGenerationMode(generationModeKindFactory, generationDocInfo, targetDir,
					generatorJob, bundle, templateFolderName, log, BPMPDFCreator.class);
		} else if (info==IGenerationModeKindFactory.Kind.RTF) {
			return new RTFGenerationMode(generationModeKindFactory, generationDocInfo, targetDir,
					generatorJob, bundle, templateFolderName, log, BPMRTFCreator.class);
		} else {
			// Any kind other than PDF or RTF is handled entirely by the default factory, with the
			// same arguments.
			return DefaultGenerationModeFactory.INSTANCE.getGenerationMode(info, generationModeKindFactory,
					generationDocInfo, targetDir, generatorJob, bundle, templateFolderName, log);
		}
	}
}
