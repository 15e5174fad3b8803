// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.rtf;

import com.lowagie.text.Annotation;

import java.io.File;

/** What the RTF writer knows while writing one file: where it goes, the input folder and the diagrams' extension. */
public class RTFCreatorContext {
	protected final File outputFile;
	protected final String diagramExtension;
	protected final int width;
	protected final RTFCreator creator;
	protected final File inputFolder;
	private final String sourceFileName;

	public RTFCreatorContext(File outputFile, String diagramExtension, int width, RTFCreator creator, String rootFolder,
			String sourceFileName) {
		this.outputFile = outputFile;
		this.diagramExtension = diagramExtension;
		this.width = width;
		this.creator = creator;
		this.inputFolder = new File(rootFolder);
		this.sourceFileName = sourceFileName;
	}

	public String getSourceFileName() {
		return sourceFileName;
	}

	/** An annotation at (x, y), size wide, linking page {@code page} of a file of the input folder. */
	protected Annotation getImageAnnotation(String filePath, float x, float y, float size, int page) {
		return new Annotation(x, y, x + size, y + size, new File(inputFolder, filePath).getPath(), page);
	}
}
