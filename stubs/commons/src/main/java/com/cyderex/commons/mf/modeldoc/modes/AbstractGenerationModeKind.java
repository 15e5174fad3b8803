// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** An output format with its style folder and the file opened at the end. */
public abstract class AbstractGenerationModeKind implements IGenerationModeKind {
	protected final IGenerationModeKindFactory.Kind kind;
	protected final String styleFolder;
	protected final String fileToOpen;

	protected AbstractGenerationModeKind(IGenerationModeKindFactory.Kind kind, String styleFolder, String fileToOpen) {
		this.kind = kind;
		this.styleFolder = styleFolder;
		this.fileToOpen = fileToOpen;
	}
}
