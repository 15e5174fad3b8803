/*
 * Base for the export builders: holds the shared Maker and rejects a null one at construction.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.bpmn20.model.Maker;

abstract class AbstractBuilder {

	protected final Maker maker;

	AbstractBuilder(Maker maker) {
		this.maker = maker;
		Preconditions.checkNotNull(this.maker);
	}
}
