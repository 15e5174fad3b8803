// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

/** A part of a documentation page holding labels, items, divs and cards in order. */
public abstract class AbstractContainer {
	public final IModelDocContext modelDocContext;
	private final List<Object> contents = new ArrayList<Object>();

	protected AbstractContainer(IModelDocContext modelDocContext) {
		this.modelDocContext = modelDocContext;
	}

	public final void addToContents(Object content) {
		contents.add(content);
	}

	public final Item addItem(String label, IMFElement elementToRef, String tag, boolean isElementName, String img,
			List<Item.ItemCommentData> comments) {
		Item item = createItem(label, canHaveReference(elementToRef) ? elementToRef : null, tag, isElementName, img, comments, null,
				modelDocContext);
		addToContents(item);
		return item;
	}

	public final void addLabel(String text) {
		addItem(text, null, null, false, null, null);
	}

	public final void addIcon(String img) {
		addItem(null, null, null, false, img, null);
	}

	public final void addComment(List<Item.ItemCommentData> comments) {
		addItem(null, null, null, false, null, comments);
	}

	public final void addElementRef(IMFElement element, boolean isElementName) {
		addItem(modelDocContext.getText(element), element, null, isElementName, modelDocContext.getImagePath(element), null);
	}

	public final void addCustomLinkItem(String label, String anchorName, CustomLinkItem.LinkType linkType) {
		addToContents(new CustomLinkItem(label, anchorName, linkType, modelDocContext));
	}

	public final Div addDiv(String className) {
		return addDiv(className, false);
	}

	public final Card addCard(String name, String className) {
		Card card = createCard(name, className);
		addToContents(card);
		return card;
	}

	public final void addPathElements(IMFElement element, boolean alwaysEnableHRef, IMFElement... endingModels) {
		addPathElements(element, null, new HashSet<IMFElement>(Arrays.asList(endingModels)), alwaysEnableHRef);
	}

	public Element createElement() {
		return MFContainerUtils.createSectionElement(this);
	}

	protected boolean canHaveReference(IMFElement node) {
		return node != null;
	}

	protected Item createItem(String label, IMFElement elementToRef, String tag, boolean isElementName, String img,
			List<Item.ItemCommentData> comments, DocSheetKind sheetKind, IModelDocContext modelDocContext) {
		return new Item(label, elementToRef, tag, isElementName, img, comments, sheetKind, modelDocContext);
	}

	protected Card createCard(String name, String className) {
		return new Card(name, className, modelDocContext);
	}

	protected Div addDiv(String className, boolean addAnyway) {
		Div div = new Div(className, addAnyway, modelDocContext);
		addToContents(div);
		return div;
	}

	protected void addPathElements(IMFElement element, Set<IMFElement> containerModels, Set<IMFElement> endingModelSet,
			boolean alwaysEnableHRef) {
		addElementRef(element, true);
	}

	final List<Object> getContents() {
		return contents;
	}
}
