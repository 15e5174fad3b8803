/*
 * Common contract for a signal and its parameters: identity, location, owning signal, and two
 * free-text notes.
 */
package com.cyderex.bpm.core.signal;

public interface ISignalElement {

	public String getUUID();
	
	public String getLocation();
	
	public Signal getSignal();
	
	public void setAnalystNote(final String note);
	
	public String getAnalystNote();
	
	public void setProjectDocumentation(final String doc);
	
	public String getProjectDocumentation();
	
}
