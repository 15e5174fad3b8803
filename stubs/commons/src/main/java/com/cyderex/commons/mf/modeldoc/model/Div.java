// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;

/** A block with a style class. */
public class Div extends AbstractContainer {
	public final String className;
	public final boolean addAnyway;

	public Div(String className, boolean addAnyway, IModelDocContext modelDocContext) {
		super(modelDocContext);
		this.className = className;
		this.addAnyway = addAnyway;
	}
}
