// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script;

/** The class path a script is written against (for the proposals of types). */
public interface IClasspathInfo {
}
