/*
 * Diagram section for BPM sheets. Its item, div, card, path and reference hooks forward to
 * BPMContainerUtils or AbstractBPMDocSheet, passing this section so the shared helpers add content
 * to it. The class and every hook are final, so this wiring cannot be changed by subclassing.
 * Element creation is left to DiagramSection.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.model.BPMContainerUtils;
import com.cyderex.bpm.core.modeldoc.sheets.AbstractBPMDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.modeldoc.model.Item;
import com.cyderex.commons.mf.modeldoc.sections.DiagramSection;

import java.util.List;
import java.util.Set;

public final class BPMDiagramSection extends DiagramSection {
	
	public BPMDiagramSection(ModelDocSheet ownerBPMDocSheet, IModelDocContext modelDocContext) {
		super(ownerBPMDocSheet, modelDocContext);
	}
	
	/**
	 * Delegates to the sheet-level reference check with null as the second argument.
	 */
	protected final boolean canHaveReference(IMFElement node) {
		return AbstractBPMDocSheet.canHaveReference(node, null);
	}
	
	/**
	 * Passes the caller's arguments through unchanged; no section is supplied.
	 */
	protected final Item createItem(String label, IMFElement elementToRef, String tag, boolean isElementName, String img, List<Item.ItemCommentData> comments, DocSheetKind sheetKind, IModelDocContext modelDocContext) {
		return BPMContainerUtils.createItem(label, elementToRef, tag, isElementName, img, comments, sheetKind, modelDocContext);
	}

	protected final Div addDiv(String className, boolean addAnyway) {
		return BPMContainerUtils.doAddDiv(className, addAnyway, this);
	}

	/**
	 * Path elements are appended to this section by the helper.
	 */
	protected final void addPathElements(IMFElement element, Set<IMFElement> containerModels, Set<IMFElement> endingModelSet, boolean alwaysEnableHRef) {
		BPMContainerUtils.doAddPathElements(element, containerModels, endingModelSet, alwaysEnableHRef, this);
	}
	
	protected final Card createCard(String name, String className) {
		return BPMContainerUtils.createCard(name, className, this);
	}
	
}
