// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.HashSet;
import java.util.Set;

/** Gives new elements the first free id "prefix + number" among the ids of the model. */
public abstract class AbstractMFIdProvider implements IMFIdProvider {
	private IMFRootElement rootElem;

	void setRootElem(IMFRootElement rootElem) {
		this.rootElem = rootElem;
	}

	protected IMFRootElement getRootElem() {
		return rootElem;
	}

	protected abstract Set<String> computeAllCurrentIdPrefixSet();

	public abstract String getIdPrefixFor(Class<? extends IMFElement> publicType);

	public FirstFreeId getFirstFreeId(String parentId, Class<? extends IMFElement> publicType, Set<String> reservedIds,
			boolean reserve) {
		String prefix = getIdPrefixFor(publicType);
		Set<String> used = new HashSet<String>();
		for (IMFElement elem : rootElem.getElementsWithId()) {
			used.add(elem.getFinalId());
		}
		if (reservedIds != null) {
			used.addAll(reservedIds);
		}
		int i = 1;
		while (used.contains(prefix + i)) {
			i++;
		}
		String id = prefix + i;
		if (reserve && reservedIds != null) {
			reservedIds.add(id);
		}
		return new FirstFreeId(id, i);
	}
}
