// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.helpers;

/** The kind of a script (what it may refer to). */
public enum ScriptKind {
	GENERIC
}
