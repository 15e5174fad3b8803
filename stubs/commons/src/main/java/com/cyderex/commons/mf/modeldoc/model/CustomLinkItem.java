// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;

/** A label linking to an anchor. */
public class CustomLinkItem extends Item {
	public enum LinkType {
		INTERNAL
	}

	public final String anchorName;
	public final LinkType linkType;

	public CustomLinkItem(String label, String anchorName, LinkType linkType, IModelDocContext modelDocContext) {
		super(label, null, null, false, null, null, null, modelDocContext);
		this.anchorName = anchorName;
		this.linkType = linkType;
	}
}
