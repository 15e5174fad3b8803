// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** What a copy put in the clipboard: the copied elements, the connections around them, extra changes. */
public class ClipboardElementSet {
	public final Collection<ClipboardElement> clipboardElems;
	public final IMFElement oldCommonParent;
	public final Collection<ClipboardElement> datas;
	public final Collection<ClipboardElement> datas2;
	public final List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges;
	public final Set<IMFClipboardHandlerContributor> clipboardHandlerContributors;
	public final Set<IMFClipboardHandlerContributor.Info> contributorsInfo;

	public ClipboardElementSet(Collection<ClipboardElement> clipboardElems, IMFElement oldCommonParent,
			Collection<ClipboardElement> datas, Collection<ClipboardElement> datas2,
			List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges,
			Set<IMFClipboardHandlerContributor> contributors) {
		this.clipboardElems = clipboardElems;
		this.oldCommonParent = oldCommonParent;
		this.datas = datas;
		this.datas2 = datas2;
		this.attrChanges = attrChanges;
		this.clipboardHandlerContributors = contributors == null ? Collections.<IMFClipboardHandlerContributor>emptySet() : contributors;
		this.contributorsInfo = Collections.emptySet();
	}

	/** The copied elements some of whose types (as the helper gives them) are among the given ones. */
	public Set<ClipboardElement> getElementsByTypes(Set<Class<? extends IMFElement>> types, ElementsByTypeHelper helper) {
		Set<ClipboardElement> result = new LinkedHashSet<ClipboardElement>();
		for (ClipboardElement elem : clipboardElems) {
			for (Class<? extends IMFElement> type : helper.getAllTypesFor(elem)) {
				if (types.contains(type)) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	/** The types a copied element counts as. */
	public interface ElementsByTypeHelper {
		Set<Class<? extends IMFElement>> getAllTypesFor(ClipboardElement elem);
	}

}
