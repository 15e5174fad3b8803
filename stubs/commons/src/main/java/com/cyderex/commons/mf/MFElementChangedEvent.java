// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The deltas of the elements changed by one change of one or more models. */
public class MFElementChangedEvent {
	private final List<IMFElementDelta> deltas;

	public MFElementChangedEvent(Collection<? extends IMFElementDelta> deltas) {
		this.deltas = new ArrayList<IMFElementDelta>(deltas);
	}

	/** The deltas of the elements of a type (or its subtypes). */
	public Set<IMFElementDelta> getDeltas(Class<? extends IMFElement> type) {
		Set<IMFElementDelta> result = new LinkedHashSet<IMFElementDelta>();
		for (IMFElementDelta delta : deltas) {
			if (type.isInstance(delta.getElement())) {
				result.add(delta);
			}
		}
		return result;
	}

	/** The deltas of one kind (see {@link IMFElementDelta}) of the elements of a type. */
	public Set<IMFElementDelta> getDeltas(Class<? extends IMFElement> type, int kind) {
		Set<IMFElementDelta> result = getDeltas(type);
		result.removeIf(delta -> delta.getKinds() != kind);
		return result;
	}

	public boolean hasDeltas(Class<? extends IMFElement> type) {
		return !getDeltas(type).isEmpty();
	}

	/** The deltas of the elements whose attribute changed. */
	public Set<IMFElementDelta> getDeltasByAttributeName(String attrName) {
		Set<IMFElementDelta> result = new LinkedHashSet<IMFElementDelta>();
		for (IMFElementDelta delta : deltas) {
			if (delta.isAttributeChanged(attrName)) {
				result.add(delta);
			}
		}
		return result;
	}

	public Set<IMFRootElement> getRootElements() {
		Set<IMFRootElement> result = new LinkedHashSet<IMFRootElement>();
		for (IMFElementDelta delta : deltas) {
			if (delta.getRootElement() != null) {
				result.add(delta.getRootElement());
			}
		}
		return result;
	}
}
