// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.modes;

/** What a generation produces (handed to the output format writers). */
public class GenerationDocInfo {
}
