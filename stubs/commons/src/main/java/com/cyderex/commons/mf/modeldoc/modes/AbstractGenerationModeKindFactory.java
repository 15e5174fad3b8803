// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** Base of a model's output formats. */
public abstract class AbstractGenerationModeKindFactory implements IGenerationModeKindFactory {
}
