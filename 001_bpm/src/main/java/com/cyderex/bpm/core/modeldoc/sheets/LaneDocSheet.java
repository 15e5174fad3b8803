/*
 * Documentation sheet for a lane that keeps the container sheet behaviour and swaps in a
 * lane-specific header section and a lane-specific summary section built from the sheet's children
 * map.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.LaneHeaderSection;
import com.cyderex.bpm.core.modeldoc.sections.LaneSummarySection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.HeaderSection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;

public class LaneDocSheet extends AbstractContainerDocSheet {
	
	public LaneDocSheet(IMFElement model, String itemType, IModelDocContext modelDocContext) {
		super(model, itemType, modelDocContext);
	}

	@Override
	protected HeaderSection createHeaderSection(IMFElement model) {
		// The two true flags are passed straight to LaneHeaderSection.
		return new LaneHeaderSection(model, this, modelDocContext, true, true);
	}

	@Override
	protected SummarySection createSummarySection(IMFElement model) {
		return new LaneSummarySection(model, this, modelDocContext, getChildrenMap());
	}

}
