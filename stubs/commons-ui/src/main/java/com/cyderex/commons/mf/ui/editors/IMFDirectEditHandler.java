// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Edits a text of an element in place (name, text). */
public interface IMFDirectEditHandler {
}
