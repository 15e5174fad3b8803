/*
 * Documentation sheet for a pool that takes every section unchanged from the container sheet base
 * and declares only a constructor.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;

public class PoolDocSheet extends AbstractContainerDocSheet {

	public PoolDocSheet(IMFElement model, String itemType, IModelDocContext modelDocContext) {
		super(model, itemType, modelDocContext);
	}

}
