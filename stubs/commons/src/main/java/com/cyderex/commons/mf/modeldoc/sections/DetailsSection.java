// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

/** One property card per child of the sheet's element. */
public abstract class DetailsSection extends AbstractContainer {
	protected DetailsSection(IModelDocContext modelDocContext) {
		super(modelDocContext);
	}
}
