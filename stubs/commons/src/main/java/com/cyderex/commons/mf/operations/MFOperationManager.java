// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

/** The undo/redo operation manager of a model (minimal: only what the initializers call). */
public class MFOperationManager {
}
