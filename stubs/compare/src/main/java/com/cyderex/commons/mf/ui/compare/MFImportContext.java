// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;

import java.util.List;

import org.dom4j.Element;
import org.eclipse.core.resources.IProject;

/**
 * Copies elements of one model (the source) into the other (the target) of a compare, or removes
 * them from the target, recording each change in the compound operation.
 */
public class MFImportContext {
	private final IMFRootElement sourceRootElement;
	private final IMFRootElement targetRootElement;
	private final UndoManager.CompoundOperation compOp;
	private final IProject editedProject;

	public MFImportContext(IMFRootElement sourceRootElement, IMFRootElement targetRootElement,
			UndoManager.CompoundOperation compOp, IProject editedProject) {
		this.sourceRootElement = sourceRootElement;
		this.targetRootElement = targetRootElement;
		this.compOp = compOp;
		this.editedProject = editedProject;
	}

	public final IMFRootElement getSourceRootElement() {
		return sourceRootElement;
	}

	public final IMFRootElement getTargetRootElement() {
		return targetRootElement;
	}

	public final UndoManager.CompoundOperation getCompoundOperation() {
		return compOp;
	}

	public final IProject getEditedProject() {
		return editedProject;
	}

	/** Adds a copy of the source element (with its subtree) under the target parent, at the source's position. */
	@SuppressWarnings("unchecked")
	public IMFElement importElement(IMFElement source, IMFElement targetParent) {
		Element copy = source.getDOMElement().createCopy();
		Element sourceParent = source.getDOMElement().getParent();
		List<Element> siblings = targetParent.getDOMElement().elements();
		int index = sourceParent == null ? siblings.size()
				: Math.min(sourceParent.elements().indexOf(source.getDOMElement()), siblings.size());
		siblings.add(index, copy);
		((MFElement) targetRootElement).registerSubtree(copy);
		compOp.add(UndoManager.Factory.getAddOperation(targetParent, copy));
		return MFRegistry.getModelFactory(targetRootElement.getModelId()).bind(copy);
	}

	/** Removes an element (with its subtree) from the target model. */
	public void removeElement(IMFElement target) {
		IMFElement parent = target.getParentElement();
		int index = UndoManager.detach(targetRootElement, target.getDOMElement());
		compOp.add(UndoManager.Factory.getRemoveOperation(parent, target.getDOMElement(), index));
	}
}
