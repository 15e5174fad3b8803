// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.base.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Collection helpers. */
public final class Collections3 {
	private Collections3() {
	}

	/** A new list with the elements in their natural order. */
	public static <T extends Comparable<? super T>> List<T> getSorted(Collection<T> elements) {
		List<T> result = new ArrayList<T>(elements);
		Collections.sort(result);
		return result;
	}
}
