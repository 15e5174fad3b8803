// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.Set;

/** Hands out free ids for new elements of a model. */
public interface IMFIdProvider {
	FirstFreeId getFirstFreeId(String parentId, Class<? extends IMFElement> publicType, Set<String> reservedIds, boolean reserve);

	final class FirstFreeId {
		public final String idValue;
		/** The number of the id among the ids of its type (e.g. 3 for "T3"). */
		public final int idIndex;

		public FirstFreeId(String idValue) {
			this(idValue, 0);
		}

		public FirstFreeId(String idValue, int idIndex) {
			this.idValue = idValue;
			this.idIndex = idIndex;
		}
	}
}
