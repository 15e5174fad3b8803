// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Marker of the model elements that are connections between two elements. */
public interface IMFConnection {
}
