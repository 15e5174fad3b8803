/*
 * Base for BPM sheets of the standard kind. Its constructor fixes the kind to
 * ModelDocSheet.STANDARD_SHEET_KIND, so subclasses pass only the model, item type and context.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;

public abstract class StandardDocSheet extends AbstractBPMDocSheet {

	public StandardDocSheet(IMFElement model, String itemType, IModelDocContext modelDocContext) {
		super(model, itemType, modelDocContext, ModelDocSheet.STANDARD_SHEET_KIND);
	}

}
