// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Base of the tree node presentations. */
public abstract class AbstractTreeNodePresentation implements IMFTreeNodePresentation {
}
