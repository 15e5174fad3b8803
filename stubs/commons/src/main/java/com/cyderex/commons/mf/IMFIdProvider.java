// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.Set;

/** Hands out free ids for new elements of a model. */
public interface IMFIdProvider {
	FirstFreeId getFirstFreeId(String parentId, Class<? extends IMFElement> publicType, Set<String> reservedIds, boolean reserve);

	final class FirstFreeId {
		public final String idValue;

		public FirstFreeId(String idValue) {
			this.idValue = idValue;
		}
	}
}
