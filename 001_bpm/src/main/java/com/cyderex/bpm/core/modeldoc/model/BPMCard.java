package com.cyderex.bpm.core.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.model.Card;
import com.cyderex.commons.mf.modeldoc.model.Cell;

/**
 * Card whose cells are created as BPMCell, so content nested inside it follows the BPM reference
 * rules.
 */
public class BPMCard extends Card {

	/**
	 * @param name
	 * @param className
	 * @param modelDocContext
	 */
  public BPMCard(String name, String className, IModelDocContext modelDocContext)
  {
    super(name, className, modelDocContext);
  }

  /**
   * @param columnKey
   * @param className
   * @param modelDocContext
   * @return
   * @see com.cyderex.commons.mf.modeldoc.model.Card#createCell(java.lang.String, java.lang.String, com.cyderex.commons.mf.modeldoc.IModelDocContext)
   */
  public Cell createCell(String columnKey, String className,
      IModelDocContext modelDocContext)
  {
    // The cell is built by the same helper BPMDiv and BPMCell use, which keeps all three container
    // types consistent.
    return BPMContainerUtils
        .createCell(columnKey, className, modelDocContext);
  }
}
