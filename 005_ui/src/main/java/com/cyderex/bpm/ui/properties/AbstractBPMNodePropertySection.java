/*
 * Gives node sections an empty model-list refresh, so that call does nothing unless a subclass
 * overrides it.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public abstract class AbstractBPMNodePropertySection extends
		AbstractBPMPropertySection {

	@Override
	protected void refresh(List<IMFElement> models, IMFElement model,
			Object data) {
	}

}
