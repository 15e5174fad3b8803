// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.AppendixInfoKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;

/** An appendix page of the documentation. */
public abstract class AbstractAppendixPage {
	protected final AppendixInfoKind appendixInfoKind;
	protected final AppendixContainer container;

	protected AbstractAppendixPage(AppendixInfoKind appendixInfoKind, IModelDocContext modelDocContext) {
		this.appendixInfoKind = appendixInfoKind;
		this.container = createAppendixContainer(modelDocContext);
	}

	protected abstract AppendixContainer createAppendixContainer(IModelDocContext modelDocContext);

	/** Adds to a header the links to the appendix pages (of one kind, or all when null). */
	public static void appendAppendixRefs(AbstractContainer container, IModelDocContext modelDocContext, AppendixInfoKind appendixInfoKind) {
		if (appendixInfoKind != null)
			container.addLabel(appendixInfoKind.id);
	}

	/** The content of an appendix page. */
	public static class AppendixContainer extends AbstractContainer {
		protected AppendixContainer(IModelDocContext modelDocContext) {
			super(modelDocContext);
		}
	}
}
