// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

/** Copy and paste of an element type (minimal: only the type the model classes name). */
public interface IMFClipboardHandler {
}
