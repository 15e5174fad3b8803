// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views;

/** The base of the models' documentation view controllers. */
public abstract class AbstractDocumentationViewController implements IDocumentationViewController {
}
