// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Registers a model (persister, factory, keys, ...) into {@link MFRegistry}; declared in plugin.xml. */
public interface IMFInitializer {
	void init();
}
