/*
 * Fixes the sheet kind to STANDARD_SHEET_KIND for signal sheets, which makes canHaveReference
 * reject non-signal elements without an id.
 */
package com.cyderex.bpm.signal.core.modeldoc.sheets;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;

public abstract class StandardDocSheet extends AbstractBPMSignalDocSheet {

  public StandardDocSheet(IMFElement model, String id, IModelDocContext modelDocContext) {
    super(model, id, modelDocContext, ModelDocSheet.STANDARD_SHEET_KIND);
  }

}
