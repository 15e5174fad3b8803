// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;

/** The comparator of an element with an id: matched by type and id; the id itself is not compared. */
public class MFIdComparator extends AbstractMFStructureComparator {
	public MFIdComparator(IMFCompareManager compareManager) {
		super(compareManager);
		addReservedAttributes("id");
	}

	@Override
	protected String getKey() {
		return getElement().getPublicType().getName() + "#" + getElement().valueOf("@id");
	}
}
