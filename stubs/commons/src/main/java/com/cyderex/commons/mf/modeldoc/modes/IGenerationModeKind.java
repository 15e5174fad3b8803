// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** An output format and the file opened at the end. */
public interface IGenerationModeKind {
}
