// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

/** The properties of the sheet's element. */
public abstract class PropertySection extends AbstractContainer {
	protected PropertySection(IModelDocContext modelDocContext) {
		super(modelDocContext);
	}
}
