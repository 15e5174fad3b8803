/*
 * Orders parameters by the position of their id in an earlier list of parameter ids.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.commons.mf.IMFElement;

import java.util.Comparator;
import java.util.List;

class OldParameterOrderComparator implements
		Comparator<IMFElement> {
	final ActivityParametersPropertyItem.IdRefsDialogInput owner;
	private final List oldParameterIds;

	OldParameterOrderComparator(final ActivityParametersPropertyItem.IdRefsDialogInput owner,
			final List oldParameterIds) {
		this.owner = owner;
		this.oldParameterIds = oldParameterIds;
	}

	@Override
	public int compare(IMFElement parameter1, IMFElement parameter2) {
		// For example, with ids [b, a], comparing a (index 1) with b (index 0) gives 1, so b sorts
		// first. An id not in the list gets -1 and sorts before every listed one.
		return this.oldParameterIds.indexOf(parameter1.valueOf("@id")) - this.oldParameterIds.indexOf(parameter2.valueOf("@id"));
	}
}
