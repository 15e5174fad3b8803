// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

/** Marks a lazy selection action that works at the location where the context menu was opened. */
public interface ILazySelectionAction2 {
}
