// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.IMFElement;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;

/** Orders tree children by the index of their type, then by label. */
public abstract class MFTreeChildrenComparator implements IMFTreeChildrenComparator {
	private final String modelId;
	private Map<Class<? extends IMFElement>, Integer> indices;

	protected MFTreeChildrenComparator(String modelId) {
		this.modelId = modelId;
	}

	protected abstract ILabelProvider getLabelProvider();

	protected abstract void fillIndicesMap(Map<Class<? extends IMFElement>, Integer> indices, int index, String modelId);

	private Map<Class<? extends IMFElement>, Integer> indices() {
		if (indices == null) {
			indices = new HashMap<Class<? extends IMFElement>, Integer>();
			fillIndicesMap(indices, 0, modelId);
		}
		return indices;
	}

	private int indexOf(Object o) {
		Integer index = o instanceof IMFElement ? indices().get(((IMFElement) o).getPublicType()) : null;
		return index != null ? index : Integer.MAX_VALUE;
	}

	/** The index of a public type in the order of the children. */
	public int getCategory(Class<?> publicType) {
		Integer index = indices().get(publicType);
		if (index == null) {
			throw new IllegalArgumentException("No category for " + publicType);
		}
		return index;
	}

	public int compare(Object o1, Object o2) {
		int diff = Integer.compare(indexOf(o1), indexOf(o2));
		if (diff != 0) {
			return diff;
		}
		String t1 = String.valueOf(getLabelProvider().getText(o1));
		String t2 = String.valueOf(getLabelProvider().getText(o2));
		return t1.compareToIgnoreCase(t2);
	}
}
