// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.startup.commons.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/** Copy, cut, delete and paste of the elements of a type. */
public interface IMFClipboardHandler {
	Class<? extends IMFElement> getPublicType();

	boolean canCopy(IMFElement elem, Set<IMFElement> selection);

	boolean canCut(IMFElement elem, Set<IMFElement> selection);

	boolean canDelete(IMFElement elem, Set<IMFElement> selection);

	boolean canPaste(IMFElement targetElem, ClipboardElementSet copiedElements);

	/** The children of an element this handler cannot copy. */
	Collection<UnknownElement> getUnknownChildren(IMFElement elem);

	/** A copy of the element and the connections into it, or null when it cannot be copied. */
	Copy createCopy(IMFElement elem, Collection<UnknownElement> unknownElements, Set<String> allInputIds);

	/** The operations pasting the copied elements into the target, or null when nothing can be pasted. */
	PasteOperationInfo getPasteOperations(IMFElement mainTargetElem, ClipboardElementSet copiedElements,
			Map<String, Object> params, IProgressMonitor monitor);

	/** The new element for a copy (with its subtree) and the element to add it to, or null. */
	Pair<IMFElement, IMFElement> getElementToPaste(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			IMFElement targetElem, String parentId, IProgressMonitor monitor);

	/** The copy of an element: itself, the connections into it, and extra attribute changes. */
	final class Copy {
		public final ClipboardElement clipboardElem;
		public final Collection<ClipboardElement> datas;
		public final Collection<ClipboardElement> datas2;
		public final List<ExtraClipboardAttributeChange> attrChanges;

		public Copy(ClipboardElement clipboardElem, Collection<ClipboardElement> datas,
				Collection<ClipboardElement> datas2, List<ExtraClipboardAttributeChange> attrChanges) {
			this.clipboardElem = clipboardElem;
			this.datas = datas;
			this.datas2 = datas2;
			this.attrChanges = attrChanges;
		}
	}

	/** A change of an attribute of an element outside the copy that a paste must make too. */
	final class ExtraClipboardAttributeChange {
		public final String elementId;
		public final String attrName;
		public final String value;
		public String ownerRootElementId;

		public ExtraClipboardAttributeChange(String elementId, String attrName, String value) {
			this.elementId = elementId;
			this.attrName = attrName;
			this.value = value;
		}

		public static void setOwnerRootElementId(String ownerRootElementId, List<ExtraClipboardAttributeChange> changes) {
			for (ExtraClipboardAttributeChange change : changes) {
				change.ownerRootElementId = ownerRootElementId;
			}
		}
	}
}
