// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The copy of a selection, built through each element's clipboard handler. */
public class CopyInfo {
	public final Collection<ClipboardElement> clipboardElems = new ArrayList<ClipboardElement>();
	public final IMFElement oldCommonParent;
	public final Collection<ClipboardElement> datas = new LinkedHashSet<ClipboardElement>();
	public final Collection<ClipboardElement> datas2 = new LinkedHashSet<ClipboardElement>();
	public final List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges = new ArrayList<IMFClipboardHandler.ExtraClipboardAttributeChange>();
	public final Set<IMFClipboardHandlerContributor> copyInfoContributor = new LinkedHashSet<IMFClipboardHandlerContributor>();

	/** Copies the elements their handlers allow to copy. */
	public CopyInfo(Collection<? extends IMFElement> elems) {
		Set<IMFElement> selection = new LinkedHashSet<IMFElement>(elems);
		Set<String> allInputIds = new LinkedHashSet<String>();
		for (IMFElement elem : selection) {
			allInputIds.add(elem.valueOf("@id"));
		}
		IMFElement parent = null;
		for (IMFElement elem : selection) {
			IMFClipboardHandler handler = elem.getClipboardHandler();
			if (handler == null || !handler.canCopy(elem, selection)) {
				continue;
			}
			IMFClipboardHandler.Copy copy = handler.createCopy(elem, handler.getUnknownChildren(elem), allInputIds);
			if (copy == null) {
				continue;
			}
			clipboardElems.add(copy.clipboardElem);
			datas.addAll(copy.datas);
			datas2.addAll(copy.datas2);
			attrChanges.addAll(copy.attrChanges);
			parent = parent == null || parent == elem.getParentElement() ? elem.getParentElement() : parent;
		}
		this.oldCommonParent = parent;
	}
}
