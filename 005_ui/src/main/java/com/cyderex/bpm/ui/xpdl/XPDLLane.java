/*
 * Models one lane of a pool as a container of activities and annotation artifacts parsed from the
 * XPDL document. Each item is kept only if its top-left point falls inside the lane bounds, and
 * its coordinates are stored relative to the lane's top-left corner. The placeholder constructor
 * passes no bounds, so it keeps activities at absolute coordinates and collects no artifacts. The
 * static fill methods work against IXPDLActivitySets rather than this class, so another container
 * can reuse the same filtering and placement.
 */
package com.cyderex.bpm.ui.xpdl;

import com.cyderex.bpm.ui.wizards.XPDLWizardHelper;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * High-level representation of an XPDL Lane
 */
public class XPDLLane implements IXPDLActivitySets {

	// --------------------------------------------------------------------------
	// FIELDS
	private final XPDLProject project;
	private final String id;
	private final String name;
	private final String documentation;
	private final String description;
	private final Point coordinates;
	private final List<XPDLActivity> activities = new ArrayList<XPDLActivity>(); 
	private final List<XPDLArtifact> artifacts = new ArrayList<XPDLArtifact>(); 

	// --------------------------------------------------------------------------
	// CONSTRUCTOR
	/**
	 * Constructor of a placeholder lane for pools without lanes
	 * @param xPool
	 */
	XPDLLane(XPDLPool xPool) {
		project = xPool.getProject();
		// The id is freshly generated and suffixed, so it never comes from the XPDL file.
		id = XPDLIdProvider.generateXPDLId() + "-dmy";
		name = "Lane";
		documentation = StringUtils.EMPTY;
		description = StringUtils.EMPTY;
		coordinates = new Point(50,0);

		fillActivities(xPool, null);
	}
	
	/**
	 * Constructor
	 * @param element
	 * @param xPool
	 * @param laneBounds
	 */
	XPDLLane(Element element, XPDLPool xPool, Rectangle laneBounds) {
		project = xPool.getProject();

		id = XPDLElementFactory.readId(element);
		name = element.valueOf("@Name");
		documentation = element.valueOf("string(XPDL_NS:Documentation)");
		description = element.valueOf("string(XPDL_NS:Description)");
		coordinates = laneBounds.getTopLeft();
		// The lane keeps its own copy of the bounds passed in, so the caller's rectangle is not
		// shared with it.
		Rectangle bounds = new Rectangle(laneBounds);

		fillActivities(xPool, bounds);
		fillArtifacts(xPool, bounds);
	}

	/**
	 * fill the activities list
	 * @param xPool
	 */
	private void fillActivities(XPDLPool xPool, Rectangle bounds) {
		Element processElement = xPool.getProcessElement();
		XPDLElementFactory factory = xPool.getProject().factory;
		fillActivities( processElement, factory, bounds, this);
	}
	
	public static final void fillActivities(Element processElement, XPDLElementFactory factory, Rectangle bounds, IXPDLActivitySets xActivitySets) {

		for (Object child : processElement.selectNodes("XPDL_NS:Activities/XPDL_NS:Activity")) {
			Element elem = (Element) child;
			
			Point offset = null;
			// When the active version needs offsets, membership is decided by the activity's
			// LaneId attribute rather than by position alone. The lane's top-left is then handed
			// to readBounds as the offset.
			if (XPDLVersion.getActiveVersion().requiredOffset()) {
				if (!elem.valueOf("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo/@LaneId").equals(xActivitySets.getId())) {
					continue;
				}
				offset = bounds.getTopLeft().getCopy();
			}

			Rectangle elemBounds = XPDLWizardHelper.readBounds(elem, offset);
			// An activity without readable bounds is logged and skipped, so it belongs to no lane.
			if (elemBounds == null) {
				xActivitySets.getProject().logger.logWarning("Coordinates of activity " + elem.valueOf("@Id") + "' not found", MessageCode.INVALID_COORDINATE);
				continue;
			}
			
			// check if it is inside the lane
			Point point = elemBounds.getTopLeft();
			if (bounds != null) {
				// Only the top-left point is tested, so an activity that starts inside the lane
				// but overhangs its edge still belongs to it.
				if (!bounds.contains(point)) {
					continue;
				}
			}
			
			Point coordinates = new Point();
			// Worked example: with lane bounds at (50,100) and an activity at (80,130), the stored
			// coordinates are (30,30). Without bounds, the absolute point is kept.
			coordinates.x = point.x - (bounds != null ? bounds.x : 0);
			coordinates.y = point.y - (bounds != null ? bounds.y : 0);

			// create the activity
			XPDLActivity activity = factory.createXPDLActivity(elem, xActivitySets, coordinates, offset);
			
			if (activity != null) {
				xActivitySets.addActivity(activity);
			}
		}
	}
	
	/**
	 * fill the artifacts list
	 * @param xPool
	 */
	private void fillArtifacts(XPDLPool xPool, Rectangle bounds) {
	    Element artifactsElement = xPool.getProject().getArtifactsElement();
		XPDLElementFactory factory = xPool.getProject().factory;
	    fillArtifacts( artifactsElement, factory, bounds, this);
	}
	
	public static final void fillArtifacts(Element artifactsElement, XPDLElementFactory factory, Rectangle bounds, IXPDLActivitySets xActivitySets) {
		if (artifactsElement == null) {
			return;
		}

		// Only artifacts whose ArtifactType is Annotation are considered; other artifact types are
		// ignored.
		for (Object child : artifactsElement.selectNodes("XPDL_NS:Artifact[string(@ArtifactType) = 'Annotation']")) {
			Element elem = (Element) child;

			Element coordinatesElement = (Element)elem.selectSingleNode("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo/XPDL_NS:Coordinates");
			if (coordinatesElement == null) {
				xActivitySets.getProject().logger.logWarning("Coordinates of artifact " + elem.valueOf("@Id") + "' not found", MessageCode.INVALID_COORDINATE);
				continue;
			}
			
			// check if it is inside the lane
			if (bounds == null) {
				// Without bounds (the placeholder lane), every annotation is skipped, so
				// annotations only land in lanes with real bounds.
				continue;
			}
			Point point = new Point();
			// The coordinates are parsed as float and truncated toward zero, so 12.9 becomes 12.
			point.x = (int) Float.parseFloat(coordinatesElement.valueOf("@XCoordinate"));
			point.y = (int) Float.parseFloat(coordinatesElement.valueOf("@YCoordinate"));
			if (bounds.contains(new Point(point.x, point.y))) {
				
				Point coordinates = new Point();
				coordinates.x = point.x - bounds.x;
				coordinates.y = point.y - bounds.y;

				// create the artifact
				XPDLArtifact artifact = factory.createXPDLArtifact(elem, xActivitySets, coordinates, elem.valueOf("@TextAnnotation"));
				
				if (artifact != null) {
					xActivitySets.addArtifact(artifact);
				}
			}
		}
	}
	
	// --------------------------------------------------------------------------
	// METHODS
	@Override
	public XPDLProject getProject() {
		return project;
	}

	@Override
	public String getId() {
		return StringUtils.defaultString(id);
	}

	@Override
	public String getName() {
		return StringUtils.defaultString(name);
	}

	@Override
	public String getDocumentation() {
		return StringUtils.defaultString(documentation);
	}

	@Override
	public String getDescription() {
		return StringUtils.defaultString(description);
	}

	@Override
	public void addActivity(XPDLActivity activity) {
		activities.add(activity);
	}

	@Override
	public List<XPDLActivity> getActivities() {
		// This returns the live list, so changes made by callers affect the lane itself.
		return activities;
	}

	@Override
	public void addArtifact(XPDLArtifact artifact) {
		artifacts.add(artifact);
	}

	@Override
	public List<XPDLArtifact> getArtifacts() {
		return artifacts;
	}

	@Override
	public Point getCoordinates() {
		return coordinates;
	}

}
