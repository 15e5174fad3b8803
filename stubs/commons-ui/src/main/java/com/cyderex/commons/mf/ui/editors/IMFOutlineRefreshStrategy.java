// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Which tree parts of the outline a model change refreshes. */
public interface IMFOutlineRefreshStrategy {
}
