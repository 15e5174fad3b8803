// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** What a graph node config may know while it builds a figure: the graph editor showing it. */
public interface IMFFigureBuilderContext {
	MFGraphEditor getGraphEditor();
}
