// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Selects the element class by a filter; the BPM models register none. */
public interface IMFFactoryFilter {
}
