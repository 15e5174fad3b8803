// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** The output formats a model offers. */
public interface IGenerationModeKindFactory {
	enum Kind {
		MULTI_HTML, SINGLE_HTML, PDF, RTF
	}

	IGenerationModeKind getGenerationModeKind(Kind kind);
}
