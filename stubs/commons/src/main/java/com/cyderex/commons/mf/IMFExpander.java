// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Marker for an expander that a root element hands to its expandable document. */
public interface IMFExpander {
}
