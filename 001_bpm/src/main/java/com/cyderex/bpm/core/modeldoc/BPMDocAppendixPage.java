/*
 * Gives appendix pages a BPM-specific container while the base page drives the generation. The
 * factory method hands the base class a private nested container. That container routes item, div,
 * card and path building to static helpers in BPMContainerUtils, passing itself so the helpers act
 * on it. Reference checks are left to the BPM sheet rules.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.bpm.core.modeldoc.model.BPMContainerUtils;
import com.cyderex.bpm.core.modeldoc.sheets.AbstractBPMDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.AppendixInfoKind;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.AbstractAppendixPage;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.modeldoc.model.Item;

import java.util.List;
import java.util.Set;

public abstract class BPMDocAppendixPage extends AbstractAppendixPage {

	protected BPMDocAppendixPage(AppendixInfoKind appendixInfoKind, IModelDocContext modelDocContext) {
		super(appendixInfoKind, modelDocContext);
	}
		
	/**
	 * Final so every BPM appendix page uses the same container, with a new one built for each call
	 * on the given context.
	 */
	protected final AppendixContainer createAppendixContainer(IModelDocContext modelDocContext) {
		return new BPMAppendixContainer(modelDocContext);
	}
	
	/**
	 * Private and static: it is reachable only through createAppendixContainer and holds no link
	 * to the enclosing page.
	 */
	private static class BPMAppendixContainer extends AbstractAppendixPage.AppendixContainer {

		protected BPMAppendixContainer(IModelDocContext bpmDocContext) {
			super(bpmDocContext);
		}

		/**
		 * Passes every argument through unchanged; this hook does not hand the container to the
		 * helper.
		 */
		protected final Item createItem(String label, IMFElement elementToRef, String tag, boolean isElementName, String img, List<Item.ItemCommentData> comments, DocSheetKind sheetKind, IModelDocContext bpmDocContext) {
			return BPMContainerUtils.createItem(label, elementToRef, tag, isElementName, img, comments, sheetKind, bpmDocContext);
		}

		/**
		 * Passes this container so the helper adds the div to it; addAnyway is forwarded as given.
		 */
		protected final Div addDiv(String className, boolean addAnyway) {
			return BPMContainerUtils.doAddDiv(className, addAnyway, this);
		}

		/**
		 * Writes the element's path into this container, with the container and ending model sets
		 * and the href flag forwarded unchanged.
		 */
		protected final void addPathElements(IMFElement element, Set<IMFElement> containerModels, Set<IMFElement> endingModelSet, boolean alwaysEnableHRef) {
			BPMContainerUtils.doAddPathElements(element, containerModels, endingModelSet, alwaysEnableHRef, this);
		}

		/**
		 * Hands this container to the helper along with the card's name and class name.
		 */
		protected final Card createCard(String name, String className) {
			return BPMContainerUtils.createCard(name, className, this);
		}

		/**
		 * Uses the BPM sheet rule with no sheet given, passing null as the second argument.
		 */
		protected final boolean canHaveReference(IMFElement node) {
			return AbstractBPMDocSheet.canHaveReference(node, null);
		}
		
	}
	
}
