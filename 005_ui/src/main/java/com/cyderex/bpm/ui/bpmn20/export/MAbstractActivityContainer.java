/*
 * Common parent of the containers that hold flow elements; each one reports its owning process.
 */
package com.cyderex.bpm.ui.bpmn20.export;

public abstract class MAbstractActivityContainer {

	public abstract MProcess getMProcess();

}
