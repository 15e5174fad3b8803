/*
 * Container navigation sheet that supplies, as its property section, a BPMPropertySection built on
 * the given model, this sheet and the doc context.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.BPMPropertySection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.PropertySection;

public abstract class AbstractContainerDocSheet extends AbstractNavigationDocSheet {

  public AbstractContainerDocSheet(IMFElement model, String id, IModelDocContext modelDocContext) {
    super(model, id, modelDocContext);
  }

  protected PropertySection createPropertySection(IMFElement model) {
    return new BPMPropertySection(model, this, this.modelDocContext);
  }
}
