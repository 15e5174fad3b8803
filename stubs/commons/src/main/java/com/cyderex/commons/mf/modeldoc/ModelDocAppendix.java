// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.modeldoc.model.AbstractAppendixPage;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;

import java.util.ArrayList;
import java.util.List;

/** The appendix of a documentation: its pages, asked from the context. */
public class ModelDocAppendix {
	public final String title;
	public final IGenerationMode mode;
	private final List<AbstractAppendixPage> pages = new ArrayList<AbstractAppendixPage>();

	public ModelDocAppendix(String title, IGenerationMode mode) {
		this.title = title;
		this.mode = mode;
	}

	public void addModelDocAppendixSheet(IModelDocContext modelDocContext, IModelDocContext.AppendixInfo appendixInfo) {
		AbstractAppendixPage page = modelDocContext.createAppendixPage(appendixInfo.kind);
		if (page != null)
			pages.add(page);
	}
}
