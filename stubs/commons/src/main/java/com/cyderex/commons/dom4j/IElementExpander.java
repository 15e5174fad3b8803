// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.dom4j;

/** Marker for an expander the expandable document accepts. */
public interface IElementExpander {
}
