// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

/** A fake connection figure that may branch from a segment of another connection. */
public interface BranchableConnection {
}
