// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFImportContext;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.compare.properties.AbstractPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.dom4j.Attribute;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

/**
 * The common part of the comparators: name and image from the compare label provider, children
 * from the compare manager, properties from the element's clipboard attribute descriptors and its
 * other attributes; two comparators are equal when their keys are.
 */
public abstract class AbstractMFStructureComparator implements IMFStructureComparator {
	private final IMFCompareManager compareManager;
	private final Set<String> reservedAttributes = new HashSet<String>();
	private IMFElement element;
	private MFStructureDiffViewer.Side side;

	protected AbstractMFStructureComparator(IMFCompareManager compareManager) {
		this.compareManager = compareManager;
	}

	/** What identifies the element among its parent's children, in both versions of the model. */
	protected abstract String getKey();

	/** Attributes neither compared nor copied (kept as each version has them). */
	protected final void addReservedAttributes(String... names) {
		Collections.addAll(reservedAttributes, names);
	}

	protected final boolean isReserved(IPropertyDescriptor descr) {
		return descr instanceof AbstractPropertyDescriptor
				&& reservedAttributes.contains(((AbstractPropertyDescriptor) descr).getId());
	}

	public final void init(IMFElement element, MFStructureDiffViewer.Side side) {
		this.element = element;
		this.side = side;
	}

	public final IMFCompareManager getCompareManager() {
		return compareManager;
	}

	public final IMFElement getElement() {
		return element;
	}

	public final MFStructureDiffViewer.Side getSide() {
		return side;
	}

	public final IProject getProject() {
		return side == null ? null : side.getProject();
	}

	public String getName() {
		return compareManager.getCompareLabelProvider().getText(element, getProject());
	}

	public Image getImage() {
		return compareManager.getCompareLabelProvider().getImage(element, getProject());
	}

	public String getType() {
		return compareManager.getElementType();
	}

	public Object[] getChildren() {
		List<IMFStructureComparator> children = new ArrayList<IMFStructureComparator>();
		for (IMFElement child : compareManager.getChildren(element)) {
			IMFStructureComparator comparator = compareManager.getComparatorFactory().createComparator(child, side);
			if (comparator != null) {
				children.add(comparator);
			}
		}
		return children.toArray();
	}

	public boolean hasPropertyDescriptors() {
		return true;
	}

	/** The descriptors of the attributes the element's clipboard handler copies, then of its other attributes. */
	public List<IPropertyDescriptor> getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		Set<String> described = new HashSet<String>();
		IMFClipboardHandler handler = element.getClipboardHandler();
		if (handler instanceof AbstractMFClipboardHandler) {
			for (IClipboardAttributeDescriptor descr : ((AbstractMFClipboardHandler) handler).getAttributesToCopy()) {
				if (described.add(descr.getAttributeName())) {
					list.add(compareManager.getPropertyDescriptorFactory().createAttributeDescriptor(descr, true));
				}
			}
		}
		for (Object obj : element.getDOMElement().attributes()) {
			String name = ((Attribute) obj).getQualifiedName();
			if (described.add(name)) {
				list.add(compareManager.getPropertyDescriptorFactory().createAttributeDescriptor(name, name, true));
			}
		}
		return list;
	}

	/** The descriptors of both elements, once each (those of this one first). */
	public final List<IPropertyDescriptor> getPropertyDescriptors(IMFStructureComparator other) {
		Map<String, IPropertyDescriptor> map = new LinkedHashMap<String, IPropertyDescriptor>();
		for (IPropertyDescriptor descr : getPropertyDescriptors()) {
			map.put(keyOf(descr), descr);
		}
		if (other != null) {
			for (IPropertyDescriptor descr : other.getPropertyDescriptors()) {
				if (!map.containsKey(keyOf(descr))) {
					map.put(keyOf(descr), descr);
				}
			}
		}
		return new ArrayList<IPropertyDescriptor>(map.values());
	}

	private static String keyOf(IPropertyDescriptor descr) {
		return descr instanceof AbstractPropertyDescriptor ? ((AbstractPropertyDescriptor) descr).getId()
				: descr.getLabelText();
	}

	public boolean contentEquals(IMFStructureComparator other) {
		if (!hasPropertyDescriptors()) {
			return true;
		}
		for (IPropertyDescriptor descr : getPropertyDescriptors(other)) {
			if (!isReserved(descr) && !Objects.equals(normalize(descr.getContent(element, getProject())),
					normalize(descr.getContent(other.getElement(), other.getProject())))) {
				return false;
			}
		}
		return true;
	}

	private static String normalize(String s) {
		return s == null ? "" : s.trim();
	}

	/** Copies the properties of the other's element into this one's. */
	public UndoManager.CompoundOperation copyFrom(IMFStructureComparator source) {
		UndoManager.CompoundOperation compOp = new UndoManager.CompoundOperation();
		if (hasPropertyDescriptors()) {
			for (IPropertyDescriptor descr : getPropertyDescriptors(source)) {
				if (!isReserved(descr) && descr instanceof AbstractPropertyDescriptor) {
					UndoManager.Operation op = ((AbstractPropertyDescriptor) descr).copyValue(source.getElement(), element);
					if (op != null) {
						compOp.add(op);
					}
				}
			}
		}
		return compOp;
	}

	public boolean isEditable() {
		return side != null && side.isEditable();
	}

	/** The contents of the whole model this element belongs to go back to the compared file. */
	public void setContent(byte[] newContent) {
		side.setContent(newContent);
	}

	/**
	 * Copies into this (parent) element: a source without destination is added, a destination
	 * without source removed, otherwise the source's properties are copied into the destination.
	 */
	public ITypedElement replace(ITypedElement dest, ITypedElement src) {
		UndoManager.CompoundOperation compOp = new UndoManager.CompoundOperation();
		ITypedElement result = dest;
		if (src == null && dest != null) {
			MFImportContext context = compareManager.createImportContext(element.getRootElement(),
					element.getRootElement(), compOp, getProject());
			context.removeElement(((IMFStructureComparator) dest).getElement());
			result = null;
		} else if (src != null && dest == null) {
			IMFStructureComparator source = (IMFStructureComparator) src;
			MFImportContext context = compareManager.createImportContext(source.getElement().getRootElement(),
					element.getRootElement(), compOp, getProject());
			IMFElement added = context.importElement(source.getElement(), element);
			result = compareManager.getComparatorFactory().createComparator(added, side);
		} else if (src != null) {
			compOp.addAll(((AbstractMFStructureComparator) dest).copyFrom((IMFStructureComparator) src));
		}
		side.modelChanged(compOp);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && getKey().equals(((AbstractMFStructureComparator) obj).getKey());
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getKey() + "]";
	}
}
