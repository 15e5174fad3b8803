/*
 * Handles the container that holds parameters. Its only child type is the parameter, it refuses
 * cut, copy and delete, and it declares no UUID, code, name or default name attribute. A pasted
 * copy is built by creating an element of the public type and copying the configured attributes
 * onto it.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IParameter;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class ParametersClipboardHandler extends AbstractBPMClipboardHandler {

	public ParametersClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> childElementTypes) {
		addChildNodeType(childElementTypes, IParameter.class);
	}

	/**
	 * Cut, copy and delete each return false whatever the selection, so the clipboard can neither
	 * move nor remove the container.
	 */
	public boolean canCut(IMFElement elemToCut, Set<IMFElement> elems) {
		return false;
	}

	public boolean canCopy(IMFElement elem, Set<IMFElement> selection) {
		return false;
	}

	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return false;
	}

	@Override
	protected boolean hasUUIDAttribute() {
		return false;
	}

	@Override
	protected boolean hasCodeAttribute() {
		return false;
	}

	@Override
	protected boolean hasNameAttribute() {
		return false;
	}

	@Override
	protected boolean hasDefaultNameAttribute() {
		return false;
	}

	@Override
	protected IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			Class<? extends IMFElement> publicType, String parentId, IMFElement targetElem) {
		// If creation yields null, the attribute copy is skipped, a message goes to standard
		// output and null is returned.
		IMFElement newElem = createElement(publicType, clipboardContext);
		if (newElem != null) {
			copyAttributes(copy, newElem, getAttributesToCopy(), clipboardContext, targetElem);
		}
		if (newElem == null) {
			System.out.println(this.getClass().getSimpleName() + ".createElement cannot create element for publicType='" + publicType + "'");
		}
		return newElem;
	}
}
