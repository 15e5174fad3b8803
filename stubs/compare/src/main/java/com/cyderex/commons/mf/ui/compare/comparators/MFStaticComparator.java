// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;

/** The comparator of an element a parent has at most one of: matched by its type; its properties are not compared. */
public class MFStaticComparator extends AbstractMFStructureComparator {
	private final Class<? extends IMFElement> publicType;

	public MFStaticComparator(Class<? extends IMFElement> publicType, IMFCompareManager compareManager) {
		super(compareManager);
		this.publicType = publicType;
	}

	@Override
	protected String getKey() {
		return publicType.getName();
	}

	@Override
	public boolean hasPropertyDescriptors() {
		return false;
	}
}
