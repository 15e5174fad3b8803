// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

/** Registers a model's UI parts in {@link MFUIRegistry}; declared under {@value MFUIRegistry#INITIALIZERS_POINT}. */
public interface IMFUIInitializer {
	void init();
}
