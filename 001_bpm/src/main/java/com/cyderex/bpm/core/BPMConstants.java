/*
 * Defines string constants for the three task execution models (service, user, manual) and a
 * display label for each.
 */
package com.cyderex.bpm.core;

public interface BPMConstants {
	
	/*--------------------------------------------*
	 	 Task execution model constants
	 *--------------------------------------------*/
	
	String SERVICE_EXECUTION = "serviceExecution";
	String USER_EXECUTION = "userExecution";
	String MANUAL_EXECUTION = "manualExecution";
	
	/*--------------------------------------------*
	 	 Task execution label constants
	 *--------------------------------------------*/

	String SERVICE_EXECUTION_LABEL = "Service";
	/**
	 * Each label belongs to the execution model constant with the same prefix.
	 */
	String USER_EXECUTION_LABEL = "User";
	String MANUAL_EXECUTION_LABEL = "Manual";
	
}
