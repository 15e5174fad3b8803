/*
 * Contract for an XPDL container that lists and accepts activities and artifacts, and reports a
 * coordinate point.
 */
package com.cyderex.bpm.ui.xpdl;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;

public interface IXPDLActivitySets extends IXPDLElement {

	List<XPDLActivity> getActivities();
	List<XPDLArtifact> getArtifacts();
	
	Point getCoordinates();
	
	void addActivity(XPDLActivity activity);
	void addArtifact(XPDLArtifact artifact);
	
}
