/*
 * Manual task type; adds only a QUALIFIED_NAME to IAbstractTask.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IManualTask extends IMFElement, IAbstractTask {
	String QUALIFIED_NAME = "ManualTask";
}
