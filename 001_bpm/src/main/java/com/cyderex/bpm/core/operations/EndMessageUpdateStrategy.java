/*
 * Extends the shared event update handling so that setting a message end event's target also runs
 * target-specific steps.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;

public class EndMessageUpdateStrategy extends AbstractEventUpdateStrategy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cyderex.bpm.core.operations.AbstractEventUpdateStrategy#
	 * aboutToSetAttribute
	 * (com.cyderex.commons.mf.IMFElement,java.lang.String,java.lang.String,
	 * com.cyderex.commons.mf.operations.MFUpdater)
	 */
	@Override
	public void aboutToSetAttribute(IMFElement elem, String name, String value,
			MFUpdater updater) {
		// Generic operations.
		super.aboutToSetAttribute(elem, name, value, updater);
		
		// The generic steps above always run first; the target-specific ones follow only for
		// targetId, and the constant-first comparison tolerates a null name.
		if ("targetId".equals(name)) {
			// Specific operations
			this.aboutToSetTargetId(elem, name, value, updater);
		}
	}
}
