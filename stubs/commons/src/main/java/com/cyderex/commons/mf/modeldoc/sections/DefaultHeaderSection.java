// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sections;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

/** Header: the element's name (and id), the appendix links, then what a model adds at the end. */
public class DefaultHeaderSection extends HeaderSection {
	public DefaultHeaderSection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext,
			boolean enableId, boolean enable) {
		super(modelDocContext);
		if (enable) {
			addElementRef(model, true);
			if (enableId)
				addLabel(modelDocContext.getIdentifier(model));
		}
		fillHeaderSectionWithAppendix(this, model);
		fillHeaderEndSection(this, model);
	}

	protected void fillHeaderSectionWithAppendix(AbstractContainer headerSectionContainer, IMFElement model) {
	}

	protected void fillHeaderEndSection(AbstractContainer headerSectionContainer, IMFElement model) {
	}
}
