// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** An output format writer (HTML, PDF, RTF). */
public interface IGenerationMode {
	/** The job that runs a generation. */
	interface IGeneratorJob {
	}
}
