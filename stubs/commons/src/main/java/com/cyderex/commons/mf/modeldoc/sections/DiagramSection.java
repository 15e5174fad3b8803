// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

/** The picture of the sheet's diagram (drawn by the UI, none here). */
public class DiagramSection extends AbstractContainer {
	public DiagramSection(ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext) {
		super(modelDocContext);
	}
}
