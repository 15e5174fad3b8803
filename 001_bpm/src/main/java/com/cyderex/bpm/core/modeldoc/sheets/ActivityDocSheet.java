/*
 * Navigation sheet for activities that uses activity-specific property and summary sections and
 * supplies no details section.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.ActivityPropertySection;
import com.cyderex.bpm.core.modeldoc.sections.ActivitySummarySection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.DetailsSection;
import com.cyderex.commons.mf.modeldoc.sections.PropertySection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;

public class ActivityDocSheet extends AbstractNavigationDocSheet {

  public ActivityDocSheet(IMFElement model, String id, IModelDocContext modelDocContext) {
    super(model, id, modelDocContext);
  }

  protected PropertySection createPropertySection(IMFElement model) {
    return new ActivityPropertySection(model, this, this.modelDocContext);
  }

  @Override
  protected SummarySection createSummarySection(IMFElement model) {
    return new ActivitySummarySection(model, this, this.modelDocContext, getChildrenMap());
  }

  /**
   * Returns null in place of the inherited NavigationDetailsSection, so this sheet provides no
   * details section object.
   */
  @Override
  protected DetailsSection createDetailsSection(IMFElement model) {
    return null;
  }
}
