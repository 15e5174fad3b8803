// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** A custom way to build an element; the BPM models register none. */
public interface IMFCustomConstructor {
}
