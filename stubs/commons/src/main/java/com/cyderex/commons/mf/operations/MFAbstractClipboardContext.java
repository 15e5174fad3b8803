// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.eclipse.core.resources.IProject;

/**
 * The context of a paste into a model: new ids for the copies (old id to new id), the id references of
 * the new elements remapped at the end ({@link #replaceIds}), coordinates moved to the paste location.
 */
public abstract class MFAbstractClipboardContext implements ClipboardContext {
	private final IMFRootElement targetRootElement;
	private final IMFElement mainTargetElem;
	private final int x;
	private final int y;
	private final boolean hasCursorLocation;
	private final boolean translateCoordinates;
	private final boolean excludeExternalConnections;
	private final IProject project;
	private final Map<String, String> oldId2newId = new LinkedHashMap<String, String>();
	private final Set<String> copiedIds = new HashSet<String>();
	private final Set<String> reservedIds = new HashSet<String>();
	private final List<IMFElement> createdElements = new ArrayList<IMFElement>();
	private final List<Object[]> idRefs = new ArrayList<Object[]>();
	private Collection<Object> externalConnectionSet = new ArrayList<Object>();

	protected MFAbstractClipboardContext(Set<ClipboardElement> copiedElemSet, IMFRootElement targetRootElement,
			IMFElement mainTargetElem, int x, int y, boolean hasCursorLocation, boolean translateCoordinates,
			boolean excludeExternalConnections, Map<String, String> initOldId2newIdMap, IProject project) {
		this.targetRootElement = targetRootElement;
		this.mainTargetElem = mainTargetElem;
		this.x = x;
		this.y = y;
		this.hasCursorLocation = hasCursorLocation;
		this.translateCoordinates = translateCoordinates;
		this.excludeExternalConnections = excludeExternalConnections;
		this.project = project;
		if (initOldId2newIdMap != null) {
			oldId2newId.putAll(initOldId2newIdMap);
		}
		for (ClipboardElement elem : copiedElemSet) {
			collectIds(elem.copy);
		}
	}

	@SuppressWarnings("unchecked")
	private void collectIds(Element e) {
		String id = e.attributeValue("id", "");
		if (id.length() > 0) {
			copiedIds.add(id);
		}
		for (Element child : (List<Element>) e.elements()) {
			collectIds(child);
		}
	}

	/** The prefix of the ids of elements pasted into a sub-unit, or null for none. */
	protected abstract IdPrefixInfo computeIdPrefix(String subUnitPath, IProject[] referencedProjects);

	/** The nearest element, from this one up, that its clipboard handler takes as a top-level view. */
	public static IMFElement computeClipboardTopLevelView(IMFElement elem) {
		for (IMFElement e = elem; e != null; e = e.getParentElement()) {
			IMFClipboardHandler handler = e.getClipboardHandler();
			if (handler instanceof AbstractMFClipboardHandler && ((AbstractMFClipboardHandler) handler).isTopLevelView(e)) {
				return e;
			}
		}
		return null;
	}

	public IMFRootElement getRootElement() {
		return targetRootElement;
	}

	public IMFElement getMainTargetElem() {
		return mainTargetElem;
	}

	public boolean excludeExternalConnections() {
		return excludeExternalConnections;
	}

	public boolean isUsedInClipboardElementSet(String id) {
		return copiedIds.contains(id);
	}

	public boolean isUsedInProject(String id) {
		return id != null && id.length() > 0 && targetRootElement.getElementById(id) != null;
	}

	public void notifyCreatedElement(IMFElement elem) {
		createdElements.add(elem);
	}

	public void setExternalConnectionSet(Collection<Object> externalConnectionSet) {
		this.externalConnectionSet = externalConnectionSet;
	}

	public String copyAttribute(Element copy, IMFElement newElem, IClipboardAttributeDescriptor attrDescr,
			IMFElement targetElem) {
		String name = attrDescr.getAttributeName();
		String value = attributeValue(copy, name);
		if (value == null) {
			return null;
		}
		((MFElement) newElem).setAttribute(name, value);
		if (attrDescr.isIdRefsType() && !(attrDescr instanceof IClipboardDirtyAttributeDescriptor)) {
			idRefs.add(new Object[] { newElem, name });
		}
		return value;
	}

	public String computeNewId(String oldId, Class<? extends IMFElement> publicType, String parentId) {
		IdPrefixInfo prefixInfo = computeIdPrefix(parentId, project == null ? null : new IProject[] { project });
		String prefix = prefixInfo == null ? "" : prefixInfo.prefix;
		IMFIdProvider idProvider = targetRootElement.getIdProvider();
		String newId;
		if (idProvider != null) {
			newId = prefix + idProvider.getFirstFreeId(parentId, publicType, reservedIds, true).idValue;
		} else {
			String base = prefix + oldId.replaceAll("[0-9]+$", "");
			int n = 1;
			while (reservedIds.contains(base + n) || targetRootElement.getElementById(base + n) != null) {
				n++;
			}
			newId = base + n;
		}
		reservedIds.add(newId);
		oldId2newId.put(oldId, newId);
		return newId;
	}

	/**
	 * Remaps the id references of the new elements: ids of copied elements become the ids of their copies,
	 * ids of elements of the target model stay, other ids are dropped.
	 */
	public void replaceIds(List<IMFOperation> redoOperations, List<IMFOperation> undoOperations) {
		for (Object[] ref : idRefs) {
			IMFElement elem = (IMFElement) ref[0];
			String name = (String) ref[1];
			String oldValue = attributeValue(elem.getDOMElement(), name);
			if (oldValue == null) {
				continue;
			}
			StringBuilder value = new StringBuilder();
			for (String id : oldValue.trim().split("\\s+")) {
				String newId = oldId2newId.get(id);
				if (newId == null && isUsedInProject(id)) {
					newId = id;
				}
				if (newId != null) {
					value.append(value.length() == 0 ? "" : " ").append(newId);
				}
			}
			((MFElement) elem).setAttribute(name, value.length() == 0 ? null : value.toString());
		}
	}

	/** Moves the pasted elements that have coordinates so that the top-left one is at the paste location. */
	public void realignCoordinates() {
		if (!translateCoordinates || !hasCursorLocation) {
			return;
		}
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for (IMFElement elem : createdElements) {
			minX = Math.min(minX, coordinate(elem, "gr:x", Integer.MAX_VALUE));
			minY = Math.min(minY, coordinate(elem, "gr:y", Integer.MAX_VALUE));
		}
		for (IMFElement elem : createdElements) {
			if (minX != Integer.MAX_VALUE && attributeValue(elem.getDOMElement(), "gr:x") != null) {
				((MFElement) elem).setAttribute("gr:x", String.valueOf(x + coordinate(elem, "gr:x", 0) - minX));
			}
			if (minY != Integer.MAX_VALUE && attributeValue(elem.getDOMElement(), "gr:y") != null) {
				((MFElement) elem).setAttribute("gr:y", String.valueOf(y + coordinate(elem, "gr:y", 0) - minY));
			}
		}
	}

	private static int coordinate(IMFElement elem, String name, int none) {
		String value = attributeValue(elem.getDOMElement(), name);
		try {
			return value == null ? none : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return none;
		}
	}

	public PasteOperationInfo buildPasteOperationInfo(List<IMFOperation> redoOperations, List<IMFOperation> undoOperations) {
		return new PasteOperationInfo(redoOperations, undoOperations, createdElements, oldId2newId);
	}

	/** The value of an attribute given by its qualified name, or null. */
	static String attributeValue(Element e, String qualifiedName) {
		for (Object o : e.attributes()) {
			Attribute a = (Attribute) o;
			if (a.getQualifiedName().equals(qualifiedName)) {
				return a.getValue();
			}
		}
		return null;
	}

	/** The prefix of the ids of elements pasted into a sub-unit. */
	public static class IdPrefixInfo {
		public final String prefix;

		public IdPrefixInfo(String prefix) {
			this.prefix = prefix;
		}
	}
}
