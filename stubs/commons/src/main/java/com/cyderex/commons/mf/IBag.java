// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** An element that only holds a list of children (no name, code or uuid of its own). */
public interface IBag extends IMFElement {
}
