// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;

/** One cell of a card row. */
public class Cell extends AbstractContainer {
	public final String columnKey;
	public final String className;

	public Cell(String columnKey, String className, IModelDocContext modelDocContext) {
		super(modelDocContext);
		this.columnKey = columnKey;
		this.className = className;
	}
}
