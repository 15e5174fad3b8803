// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFRootElement;

/** A wrapping figure whose element may carry a graphical comment. */
public abstract class AbstractCommentableWrappingFigure extends AbstractWrappingFigure {
	/** The XPath of the graphical comment of the elements of the model. */
	public abstract String getCommentXPath(IMFRootElement root);
}
