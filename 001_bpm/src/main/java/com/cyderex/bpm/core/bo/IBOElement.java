/*
 * Common contract for business-object elements: identity, workspace location, owning root, and
 * note and documentation text.
 */
package com.cyderex.bpm.core.bo;

public interface IBOElement {

	public String getUUID();
	
	public String getLocation();
	
	public BORoot getBORoot();
	
	public void setAnalystNote(String analystNote);
	
	public String getAnalystNote();
	
	public void setProjectDocumentation(String docs);
	
	public String getProjectDocumentation();
	
	
}
